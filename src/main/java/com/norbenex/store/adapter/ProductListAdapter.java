/*
 * Shows products as horizontal rows, one per ProductResultModel, each bound through
 * ViewHolderData.bindData. Each bind sorts the product's variant list in place by total quantity,
 * then reads every price, stock and cart field from the variant at the product's selected index,
 * so that index is read against the sorted order. Cart, wishlist and unit taps go to RowActions
 * with the position captured at bind time. A tap on the row itself reaches the optional
 * OnItemClickListener 200 ms later through a Handler on the main thread. The owner swaps in a new
 * list with addData.
 */
package com.norbenex.store.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norbenex.store.R;
import com.norbenex.store.model.product.ProductResultModel;
import com.norbenex.store.model.product.VariantListModel;
import com.norbenex.store.model.unit.UnitModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for one page of product rows; each row shows the variant at item.getSelecteVariant() and
 * forwards cart, wishlist and unit-picker taps to the owning screen (ProductListFragment, or
 * WishListFragment through WishListAdapter) by adapter position.
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Optional; when it is null, row taps are ignored, while the cart, wishlist and unit controls
     * still reach rowActions.
     */
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Held by reference, not copied; bindData sorts each product's variant list inside it.
     */
    private List<ProductResultModel> productModelList;
    /**
     * Must be non-null, because every cart, wishlist and unit tap calls it without a check.
     */
    private RowActions rowActions;


    public ProductListAdapter(Context mContext, List<ProductResultModel> productModelList, RowActions rowActions) {
        this.productModelList = productModelList;
        this.mContext = mContext;
        this.rowActions = rowActions;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same horizontal product layout, since there is only one view
        // type.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_list_new_two_horizontal, parent, false);
        return new ViewHolderData(view);
    }

    /**
     * Returns the default view type 0 for every position, so the switch in onBindViewHolder always
     * takes its default branch.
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
     * Reports a tap on a view tagged with a product, 200 ms after the tap. The tag must be a
     * ProductResultModel, and bindData sets one on each row's itemView.
     */
    @Override
    public void onClick(final View v) {
        if (onItemClickListener != null) {
            // new Handler() uses the looper of the calling thread, which is the main thread for a
            // click, so the listener also runs on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (ProductResultModel) v.getTag());
                }
            }, 200);
        }
    }

    /**
     * Replaces the list reference without copying it and rebinds every visible row, so later
     * changes the caller makes to that list appear on the next bind.
     */
    public void addData(List<ProductResultModel> productModelList) {
        this.productModelList = productModelList;
        notifyDataSetChanged();
    }

    /**
     * Returns the price of the first unit whose option equals unitOption, ignoring case, or an
     * empty string when nothing matches or the list is empty. With options "kg" then "g", asking
     * for "G" returns the second unit's price.
     */
    private String getPriceFromList(List<UnitModel> unitList, String unitOption) {

        String pPrice = "";
        for (int i = 0; i < unitList.size(); i++) {
            if (unitList.get(i).getUnit_option().equalsIgnoreCase(unitOption)) {
                pPrice = unitList.get(i).getUnit_price();
                break;
            }
        }
        return pPrice;
    }

    /**
     * Receives a row tap together with the tapped view and the product bound to that row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ProductResultModel product);
    }

    /** What a row's taps ask of the screen that shows the rows. */
    public interface RowActions {
        /**
         * isPlus is true for the plus icon and the Add to cart button and false for the minus
         * icon; position is the adapter position at bind time.
         */
        void addToCart(boolean isPlus, int position);

        /**
         * Sent by the heart icon; the icon only changes after the product's wishlist value changes
         * and the row is bound again.
         */
        void likeUnLike(int position);

        /**
         * Sent by the unit text; selectedVariant indexes the variant list after bindData's
         * descending sort.
         */
        void openGramDailog(ArrayList<VariantListModel> variantListModels, int position, int selectedVariant);
    }

    /**
     * Holds one row's views, looked up once here and rewritten on each bind.
     */
    protected class ViewHolderData extends RecyclerView.ViewHolder {
        private TextView tvProductName, tvProductPrice, tvProductPriceNew, tvDiscount, tvoutOfStock, tvTotalKg, tvKg, tvAddToCard;
        private ImageView ivLikeUnLike, ivProImg, ivPlus, ivMins;
        private RelativeLayout rlTotalCartItem;

        public ViewHolderData(@NonNull View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.row_productlist_tvName);
            tvProductPrice = itemView.findViewById(R.id.row_productlist_tvPrice);
            tvProductPriceNew = itemView.findViewById(R.id.row_productlist_tvPriceNew);
            tvAddToCard = itemView.findViewById(R.id.row_produclist_tvAddtoCart);
            tvTotalKg = itemView.findViewById(R.id.row_productlist_tvTotalKg);
            tvKg = itemView.findViewById(R.id.row_productlist_tvKg);
            tvDiscount = itemView.findViewById(R.id.row_productlist_tvDescount);
            tvoutOfStock = itemView.findViewById(R.id.row_produclist_tvOutOfStock);
            ivLikeUnLike = itemView.findViewById(R.id.row_productlist_ivLikeUnLike);
            ivProImg = itemView.findViewById(R.id.row_productlist_ivProImg);
            ivPlus = itemView.findViewById(R.id.row_productlist_ivPlus);
            ivMins = itemView.findViewById(R.id.row_productlist_ivMins);
            rlTotalCartItem = itemView.findViewById(R.id.row_produclist_rlTotalCart);
        }

        /**
         * Binds one product; a product without variants shows as out of stock with no price, unit
         * or image, so a recycled row keeps nothing of its previous bind.
         */
        public void bindData(final ProductResultModel item, final int position) {

            tvProductName.setText(item.getProduct_name() + "");

            // A product with a null or empty variant list takes the else branch, which blanks
            // every price and unit field and shows it as out of stock.
            if (item.getVariantListModel() != null && item.getVariantListModel().size() > 0) {
                // Sorts the product's own list in place on every bind. With total quantities 5, 20
                // and 0 the order becomes 20, 5, 0, and getSelecteVariant() is then read as an
                // index into that order.
                Collections.sort(item.getVariantListModel(), new Comparator<VariantListModel>() {
                    @Override
                    public int compare(VariantListModel lhs, VariantListModel rhs) {
                        // descending order of total quantity
                        return Integer.compare(rhs.getTotalQtyValue(), lhs.getTotalQtyValue());
                    }
                });
                // p_qty shows in the counter text; when it is "0" the counter is hidden below and
                // the Add to cart button shows instead.
                tvTotalKg.setText(item.getVariantListModel().get(item.getSelecteVariant()).getP_qty() + "");
                // A discount of "15" shows "15% OFF"; on this line only the exact text "0" hides
                // the label.
                tvDiscount.setText(item.getVariantListModel().get(item.getSelecteVariant()).getDiscount() + "% OFF");
                tvDiscount.setVisibility(item.getVariantListModel().get(item.getSelecteVariant()).getDiscount().equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);


                // The tag lets the adapter-level onClick recover this product from the view.
                itemView.setTag(item);
                // Glide shows the placeholder while the variant image loads and center-crops the
                // result; a new load into ivProImg replaces any earlier request on this recycled
                // view.
                Glide.with(mContext)
                        .load(item.getVariantListModel().get(item.getSelecteVariant()).getVariant_image())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_placeholder).centerCrop())
                        .into(ivProImg);


                // The wishlist flag is a string, and only the exact text "true" shows the selected
                // heart; any other value shows the unselected one.
                ivLikeUnLike.setImageDrawable(item.getWishlist().equals("true") ? mContext.getResources().getDrawable(R.drawable.ic_fav_select) : mContext.getResources().getDrawable(R.drawable.ic_fav_unselect));
                System.out.println("quantity " + item.getVariantListModel().get(item.getSelecteVariant()).getP_qty());
                // An empty or "0" total quantity marks the variant out of stock and hides both the
                // counter and the Add to cart button.
                if (item.getVariantListModel().get(item.getSelecteVariant()).getTotal_qty().isEmpty() || item.getVariantListModel().get(item.getSelecteVariant()).getTotal_qty().equalsIgnoreCase("0")) {
                    tvoutOfStock.setVisibility(View.VISIBLE);
                    rlTotalCartItem.setVisibility(View.GONE);
                    tvAddToCard.setVisibility(View.GONE);
                } else {
                    tvoutOfStock.setVisibility(View.GONE);
                    // When in stock, a cart quantity of "0" shows Add to cart in place of the
                    // counter, while any other value, such as "2", shows the counter and hides the
                    // button, so exactly one of the two is visible.
                    rlTotalCartItem.setVisibility(item.getVariantListModel().get(item.getSelecteVariant()).getP_qty().equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);
                    tvAddToCard.setVisibility(item.getVariantListModel().get(item.getSelecteVariant()).getP_qty().equalsIgnoreCase("0") ? View.VISIBLE : View.GONE);
                }

                // The sale price always fills the new-price field, prefixed with the currency
                // string.
                tvProductPriceNew.setText(mContext.getString(R.string.pricesymoble) + item.getVariantListModel().get(item.getSelecteVariant()).getDiscount_price());

                // Subunit and unit option are joined with no space, so "500" and "g" show as
                // "500g".
                tvKg.setText(item.getVariantListModel().get(item.getSelecteVariant()).getSubunit() + item.getVariantListModel().get(item.getSelecteVariant()).getUnit_option());

                // With a real discount the list price is struck through; otherwise the strike-through
                // flag is cleared so a recycled view does not keep it, and the discount price is
                // shown in both fields.
                if (!item.getVariantListModel().get(item.getSelecteVariant()).getDiscount().isEmpty() && !item.getVariantListModel().get(item.getSelecteVariant()).getDiscount().equalsIgnoreCase("0")) {
                    tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvProductPrice.setText(mContext.getString(R.string.pricesymoble) + item.getVariantListModel().get(item.getSelecteVariant()).getPrice());
                } else {
                    tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    tvProductPrice.setText(mContext.getString(R.string.pricesymoble) + item.getVariantListModel().get(item.getSelecteVariant()).getDiscount_price());
                }
            } else {
                // The tag is still set, so a row tap can report a product that has no variants.
                itemView.setTag(item);
                tvTotalKg.setText("");
                tvDiscount.setVisibility(View.GONE);
                // Clearing first cancels any pending Glide load from the row's previous product,
                // so it cannot overwrite the placeholder.
                Glide.with(mContext).clear(ivProImg);
                ivProImg.setImageResource(R.drawable.ic_placeholder);
                ivLikeUnLike.setImageDrawable(item.getWishlist().equals("true") ? mContext.getResources().getDrawable(R.drawable.ic_fav_select) : mContext.getResources().getDrawable(R.drawable.ic_fav_unselect));
                tvoutOfStock.setVisibility(View.VISIBLE);
                rlTotalCartItem.setVisibility(View.GONE);
                tvAddToCard.setVisibility(View.GONE);
                tvProductPriceNew.setText("");
                tvKg.setText("");
                tvProductPrice.setText("");
            }


            // Listeners are set again on each bind, so the item and position they capture belong
            // to this bind and not to the one before recycling.
            tvKg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item's variant list as it stands, already sorted by this bind
                    // when it has entries.
                    rowActions.openGramDailog(item.getVariantListModel(), position, item.getSelecteVariant());
                }
            });


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (onItemClickListener != null) {
                        // Uses the same 200 ms delayed delivery as the adapter's onClick, but
                        // sends the captured item instead of the view tag.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onItemClickListener.onItemClick(v, item);
                            }
                        }, 200);
                    }
                }
            });
            ivPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowActions.addToCart(true, position);
                }
            });

            ivMins.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowActions.addToCart(false, position);
                }
            });

            // The Add to cart button sends the same request as the plus icon.
            tvAddToCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowActions.addToCart(true, position);
                }
            });
            ivLikeUnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowActions.likeUnLike(position);
                }
            });
        }
    }


}
