/*
 * Lists search results as rows showing each result's name and reports a tap on a result through
 * OnItemClickListener, 200 ms after the tap. Two paths deliver the tap. The row view, registered
 * with the adapter's own onClick in onCreateViewHolder, sends the SearchModelDetail found in the
 * row's tag. The name text has its own listener from bindData, which sends the captured item along
 * with the name view. Because a view handles its own clicks first, taps on the name take the
 * second path and taps elsewhere on the row take the first.
 */
package com.norbenex.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.R;
import com.norbenex.store.model.search.SearchModelDetail;

import java.util.List;

public class SearchListProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Held by reference; addData and addDataAll swap it without copying.
     */
    private List<SearchModelDetail> productModelList;


    public SearchListProductListAdapter(Activity mContext, List<SearchModelDetail> productModelList) {
        this.productModelList = productModelList;
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_searchresult, parent, false);
        // Every row shares the adapter as its listener and the product comes from the tag that
        // bindData sets, so a row reports a product only after it has been bound.
        view.setOnClickListener(this);
        return new ViewHolderData(view);
    }

    /**
     * Returns view type 0 for every position, so onBindViewHolder always takes its default branch.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {

            default:
                ViewHolderData viewHolderData = (ViewHolderData) holder;
                viewHolderData.bindData(productModelList.get(position), position);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return productModelList.size();
    }


    /**
     * Casts the tapped row's tag back to the SearchModelDetail set in bindData and reports it
     * after 200 ms on the calling thread's looper.
     */
    @Override
    public void onClick(final View v) {
        if (onItemClickListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClickProduct(v, (SearchModelDetail) v.getTag());
                }
            }, 200);
        }
    }


    /**
     * addData and addDataAll both replace the list reference and redraw every row; they behave the
     * same.
     */
    public void addData(List<SearchModelDetail> productModelList) {
        this.productModelList = productModelList;
        notifyDataSetChanged();
    }

    public void addDataAll(List<SearchModelDetail> productModelList) {
        this.productModelList = productModelList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClickProduct(View view, SearchModelDetail product);

    }

    protected class ViewHolderData extends RecyclerView.ViewHolder {
        private TextView tvProductName;


        public ViewHolderData(@NonNull View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.row_search_tvName);


        }

        public void bindData(final SearchModelDetail item, final int position) {


            itemView.setTag(item);
            // The concatenation turns the name into text, so a null name shows as "null".
            tvProductName.setText(item.getName() + "" + "");


            tvProductName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (onItemClickListener != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reports the name TextView rather than the whole row as the
                                // tapped view.
                                onItemClickListener.onItemClickProduct(tvProductName, item);
                            }
                        }, 200);
                    }
                }
            });

        }
    }


}
