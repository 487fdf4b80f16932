/*
 * Dagger module that keeps the view given to its constructor and provides that same instance,
 * scoped, wherever the screen's view is needed.
 */
package com.norbenex.store.mvp.address.add;

import com.norbenex.store.util.CustomScope;

import dagger.Module;
import dagger.Provides;

@Module
public class AddAddressScreenModule {

    private final AddAddressScreen.View mView;
    public AddAddressScreenModule(AddAddressScreen.View view){
        this.mView = view;
    }
    @Provides
    @CustomScope
    AddAddressScreen.View providesMainScreenContractView(){return mView;}
}
