/*
 * Dagger component for the wallet screen under CustomScope. Retrofit comes from NetComponent and
 * the View comes from WalletScreenModule.
 */
package com.norbenex.store.mvp.wallet;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.Wallet;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(

        dependencies = {
                NetComponent.class
        },
        modules = {
                WalletScreenModule.class
        }
)
public interface WalletScreenComponent {
    void inject(Wallet wallet);
}
