/*
 * Keeps the view given at construction and supplies it to the component as the CustomScope-bound
 * ForgotScreen.View.
 */
package com.norbenex.store.mvp.forgot;

import com.norbenex.store.util.CustomScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ForgotScreenModule {

    private final ForgotScreen.View mView;

    public ForgotScreenModule(ForgotScreen.View mView) {
        this.mView = mView;
    }

    @Provides
    @CustomScope
    ForgotScreen.View providesMainScreenContractView() {
        return mView;
    }
}
