/*
 * Supplies the address-list view passed to the constructor. Being @CustomScope, the view is kept
 * as one instance per component.
 */
package com.norbenex.store.mvp.address.list;

import com.norbenex.store.util.CustomScope;

import dagger.Provides;

@dagger.Module
public class ListAddressScreenModule {
    private final ListAddressScreen.View mView;
    public ListAddressScreenModule(ListAddressScreen.View mView) {
        this.mView = mView;
    }

    @Provides
    @CustomScope
    ListAddressScreen.View providesMainScreenContractView() {
        return mView;
    }
}
