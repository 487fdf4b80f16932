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
import com.norbenex.store.fragment.WishListFragment;
import com.norbenex.store.model.product.ProductResultModel;
import com.norbenex.store.model.product.VariantListModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Wishlist rows, bound like ProductListAdapter's rows; cart, heart and unit-picker taps go to the
 * owning WishListFragment by adapter position.
 */
public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolderData> {
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private List<ProductResultModel> productModelList;
    private WishListFragment wishListFragment;

    public WishListAdapter(Context mContext, List<ProductResultModel> productModelList, WishListFragment wishListFragment) {
        this.productModelList = productModelList;
        this.mContext = mContext;
        this.wishListFragment = wishListFragment;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolderData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderData(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_list_new_two_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderData holder, int position) {
        holder.bindData(productModelList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return productModelList.size();
    }

    public void addData(List<ProductResultModel> productModelList) {
        this.productModelList = productModelList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ProductResultModel product);
    }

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

        public void bindData(final ProductResultModel item, final int position) {
            tvProductName.setText(item.getProduct_name() + "");

            if (item.getVariantListModel() != null && item.getVariantListModel().size() > 0) {
                // Same in-place order as ProductListAdapter, so getSelecteVariant() means the same
                // variant on both screens.
                Collections.sort(item.getVariantListModel(), new Comparator<VariantListModel>() {
                    @Override
                    public int compare(VariantListModel lhs, VariantListModel rhs) {
                        return Integer.valueOf(rhs.getTotal_qty()).compareTo(Integer.valueOf(lhs.getTotal_qty()));
                    }
                });
                VariantListModel variant = item.getVariantListModel().get(item.getSelecteVariant());
                tvTotalKg.setText(variant.getP_qty() + "");
                tvDiscount.setText(variant.getDiscount() + "% OFF");
                tvDiscount.setVisibility(variant.getDiscount().equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);
                Glide.with(mContext)
                        .load(variant.getVariant_image())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_placeholder).centerCrop())
                        .into(ivProImg);
                ivLikeUnLike.setImageResource("true".equals(item.getWishlist()) ? R.drawable.ic_fav_select : R.drawable.ic_fav_unselect);
                if (variant.getTotal_qty().isEmpty() || variant.getTotal_qty().equalsIgnoreCase("0")) {
                    tvoutOfStock.setVisibility(View.VISIBLE);
                    rlTotalCartItem.setVisibility(View.GONE);
                    tvAddToCard.setVisibility(View.GONE);
                } else {
                    tvoutOfStock.setVisibility(View.GONE);
                    rlTotalCartItem.setVisibility(variant.getP_qty().equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);
                    tvAddToCard.setVisibility(variant.getP_qty().equalsIgnoreCase("0") ? View.VISIBLE : View.GONE);
                }
                tvProductPriceNew.setText(mContext.getString(R.string.pricesymoble) + variant.getDiscount_price());
                tvKg.setText(variant.getSubunit() + variant.getUnit_option());
                if (!variant.getDiscount().isEmpty() && !variant.getDiscount().equalsIgnoreCase("0")) {
                    tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvProductPrice.setText(mContext.getString(R.string.pricesymoble) + variant.getPrice());
                } else {
                    tvProductPrice.setPaintFlags(0);
                    tvProductPrice.setText(mContext.getString(R.string.pricesymoble) + variant.getDiscount_price());
                }
            }

            tvKg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WishListFragment reads the 2nd argument as the row index.
                    wishListFragment.openGramDailog(item.getVariantListModel(), position, item.getSelecteVariant());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (onItemClickListener != null) {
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
                    wishListFragment.addToCart(true, position);
                }
            });
            ivMins.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wishListFragment.addToCart(false, position);
                }
            });
            tvAddToCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wishListFragment.addToCart(true, position);
                }
            });
            ivLikeUnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wishListFragment.likeUnLike(position);
                }
            });
        }
    }
}
