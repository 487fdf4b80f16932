/*
 * Hands the cart view given at construction to the graph, scoped with @CustomScope so that a
 * component keeps one view instance.
 */
package com.norbenex.store.mvp.cart;

import com.norbenex.store.util.CustomScope;

import dagger.Provides;

@dagger.Module
public class CartScreenModule {
    private final CartScreen.View mView;
    public CartScreenModule(CartScreen.View mView) {
        this.mView = mView;
    }

    @Provides
    @CustomScope
    CartScreen.View providesMainScreenContractView() {
        return mView;
    }
}
