/*
 * Dagger module that holds the checkout view given to its constructor and hands out that same
 * instance as the component's scoped view binding.
 */
package com.norbenex.store.mvp.checkout;

import com.norbenex.store.util.CustomScope;

import dagger.Module;
import dagger.Provides;

@Module
public class CheckoutScreenModule {

    private final CheckoutScreen.View mView;

    public CheckoutScreenModule(CheckoutScreen.View mView) {
        this.mView = mView;
    }

    @Provides
    @CustomScope
    CheckoutScreen.View providesMainScreenContractView(){
        return mView;
    }
}
