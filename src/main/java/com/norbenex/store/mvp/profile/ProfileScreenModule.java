/*
 * Exposes the view given to its constructor as the ProfileScreen.View binding under CustomScope.
 */
package com.norbenex.store.mvp.profile;

import com.norbenex.store.util.CustomScope;

import dagger.Provides;

@dagger.Module
public class ProfileScreenModule {

    private final ProfileScreen.View mView;

    public ProfileScreenModule(ProfileScreen.View mView) {
        this.mView = mView;
    }

    @CustomScope
    @Provides
    ProfileScreen.View providesMainScreenContractView() {
        return mView;
    }

}
