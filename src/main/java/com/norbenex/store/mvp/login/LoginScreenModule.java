/*
 * Keeps the LoginScreen.View given at construction and provides it, scoped with CustomScope, to
 * the login component.
 */
package com.norbenex.store.mvp.login;

import com.norbenex.store.util.CustomScope;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginScreenModule {

    private final LoginScreen.View mView;

    public LoginScreenModule(LoginScreen.View mView) {
        this.mView = mView;
    }

    @Provides
    @CustomScope
    LoginScreen.View providesMainScreenContractView() {
        return mView;
    }
}
