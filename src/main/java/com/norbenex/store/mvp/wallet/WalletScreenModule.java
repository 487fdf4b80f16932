/*
 * Keeps the View supplied at component build time and provides it as the scoped View binding for
 * the wallet screen.
 */
package com.norbenex.store.mvp.wallet;

import com.norbenex.store.util.CustomScope;

import dagger.Module;
import dagger.Provides;

@Module
public class WalletScreenModule {


    private final WalletScreen.View mView;

    public WalletScreenModule(WalletScreen.View mView) {
        this.mView = mView;
    }

    @CustomScope
    @Provides
    WalletScreen.View providesMainScreenContractView() {
        return this.mView;
    }
}
