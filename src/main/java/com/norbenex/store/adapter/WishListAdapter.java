package com.norbenex.store.adapter;

import android.content.Context;

import com.norbenex.store.fragment.WishListFragment;
import com.norbenex.store.model.product.ProductResultModel;

import java.util.List;

/**
 * Wishlist rows: the same rows as ProductListAdapter's; cart, heart and unit-picker taps go to the
 * owning WishListFragment by adapter position.
 */
public class WishListAdapter extends ProductListAdapter {

    public WishListAdapter(Context mContext, List<ProductResultModel> productModelList, WishListFragment wishListFragment) {
        super(mContext, productModelList, wishListFragment);
    }

    /**
     * This adds nothing to the parent's listener. It lets the wishlist screen name the type
     * through this adapter.
     */
    public interface OnItemClickListener extends ProductListAdapter.OnItemClickListener {
    }
}
