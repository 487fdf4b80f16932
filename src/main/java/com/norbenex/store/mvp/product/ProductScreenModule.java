/*
 * Keeps the view given at construction and supplies it to the graph as the ProductScreen.View
 * within the custom scope.
 */
package com.norbenex.store.mvp.product;

import com.norbenex.store.util.CustomScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ProductScreenModule {
    private final ProductScreen.View mView;

    public ProductScreenModule(ProductScreen.View mView) {
        this.mView = mView;
    }

    @CustomScope
    @Provides
    ProductScreen.View providesMainScreenContractView() {
        return mView;
    }


}
