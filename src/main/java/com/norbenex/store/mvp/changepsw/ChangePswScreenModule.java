/*
 * Dagger module that supplies the view passed to its constructor wherever ChangePswScreen.View is
 * needed inside the component.
 */
package com.norbenex.store.mvp.changepsw;

import com.norbenex.store.util.CustomScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ChangePswScreenModule {

    private final ChangePswScreen.View mView;

    public ChangePswScreenModule(ChangePswScreen.View view) {
        mView = view;
    }

    @CustomScope
    @Provides
    ChangePswScreen.View providesMainScreenContractView() {
        return mView;
    }
}
