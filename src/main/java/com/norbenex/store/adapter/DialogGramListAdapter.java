/*
 * Renders a product's variants as tappable picker rows and passes the tapped variant to a single
 * listener. The owner supplies the list, a context used only for the currency-symbol string, and
 * the index of the variant already chosen. Each bind rebuilds the row's texts, background and
 * click handler from the variant at that position, so a recycled holder never keeps an earlier
 * row's state.
 */
package com.norbenex.store.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.R;
import com.norbenex.store.model.product.VariantListModel;

import java.util.ArrayList;

/**
 * Variant rows of the unit picker; the row at selectedVariant is highlighted. A tap sets the
 * variant's pos to its row index before calling the listener, so pos is the index to select.
 */
public class DialogGramListAdapter extends RecyclerView.Adapter<DialogGramListAdapter.ViewHolderData> {
    private OnItemClickListener onItemClickListener;
    private ArrayList<VariantListModel> variantList;
    private Context mContext;
    /**
     * Fixed at construction: a tap neither changes it nor rebinds, so the highlight moves only
     * when a new adapter is created with another index.
     */
    private int selectedVariant;

    public DialogGramListAdapter(ArrayList<VariantListModel> variantList, Context mContext, int selectedVariant) {
        this.variantList = variantList;
        this.mContext = mContext;
        this.selectedVariant = selectedVariant;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolderData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderData(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_gram_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderData holder, int position) {
        holder.bindData(variantList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return variantList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, VariantListModel variant);
    }

    protected class ViewHolderData extends RecyclerView.ViewHolder {
        private TextView tvUnit, tvPrice, tvDiscountPrice;

        public ViewHolderData(@NonNull View itemView) {
            super(itemView);
            tvUnit = itemView.findViewById(R.id.row_gramlist_tvUnit);
            tvPrice = itemView.findViewById(R.id.row_gramlist_tvPrice);
            tvDiscountPrice = itemView.findViewById(R.id.row_gramlist_tvDiscountPrice);
            // The strike-through is set once per holder, not on each bind, so every reuse of this
            // holder keeps it.
            tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        public void bindData(final VariantListModel item, final int position) {
            // Subunit and unit option are joined with no separator, e.g. "500" and "g" give
            // "500g".
            tvUnit.setText(item.getSubunit() + item.getUnit_option());
            tvPrice.setText(mContext.getString(R.string.pricesymoble) + item.getPrice());
            // The struck-through list price shows only for a real discount, as in the product rows.
            tvPrice.setVisibility(item.getDiscount().isEmpty() || item.getDiscount().equals("0") ? View.GONE : View.VISIBLE);
            // The discounted price shows on every row, even where the list price is hidden.
            tvDiscountPrice.setText(mContext.getString(R.string.pricesymoble) + item.getDiscount_price());
            itemView.setBackgroundResource(position == selectedVariant ? R.color.colorPrimary : R.drawable.plan_1dp_border);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // pos is written on the model held in variantList, so anything else
                        // holding that list also sees the new index.
                        item.setPos(position);
                        onItemClickListener.onItemClick(v, item);
                    }
                }
            });
        }
    }
}
