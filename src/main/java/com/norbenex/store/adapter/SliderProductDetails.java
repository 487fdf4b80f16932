/*
 * Feeds product images to an image slider, one page per SliderImage, loading each image with
 * Glide. update swaps in a new list and refreshes the slider; until it is called the list is empty
 * and the slider has no pages. Taps on the image report the captured SliderImage after 100 ms,
 * while taps on the rest of the page go through the adapter's onClick after 200 ms and report the
 * page view's tag.
 */
package com.norbenex.store.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norbenex.store.R;
import com.norbenex.store.model.product.SliderImage;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderProductDetails extends SliderViewAdapter<SliderProductDetails.SliderAdapterVH> implements View.OnClickListener {

    /**
     * Starts empty, so getCount returns 0 before the first update.
     */
    private List<SliderImage> mSliderItems = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public SliderProductDetails(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and redraws all pages.
     */
    public void update(List<SliderImage> mSliderItems) {
        this.mSliderItems = mSliderItems;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated without a parent, so the root's layout_ attributes are not turned into layout
        // params here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_row, null);

        view.setOnClickListener(this);

        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        final SliderImage sliderItem = mSliderItems.get(position);
        // Glide ties the load to the item view, and each bind starts a new load into the same
        // ImageView, replacing any earlier one.
        Glide.with(viewHolder.itemView)
                .load(sliderItem.getProduct_image_name())
                .into(viewHolder.imageViewBackground);

        // The image's own listener takes taps on the image before the page listener set in
        // onCreateViewHolder sees them.
        viewHolder.imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onItemClickListener != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onItemClickListener.onItemClick(v, sliderItem);
                        }
                    }, 100);

                }
            }
        });
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    /**
     * Reports the page view's tag, cast to SliderImage, 200 ms after the tap on the calling
     * thread's looper.
     */
    @Override
    public void onClick(final View v) {
        if (onItemClickListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (SliderImage) v.getTag());
                }
            }, 200);
        }
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView imageViewBackground;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.slider_Image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SliderImage product);
    }
}
