/*
 * Defines the CustomScope component for the login screen: it takes Retrofit from NetComponent and
 * the view from LoginScreenModule, and fills LoginSignUpFragment.
 */
package com.norbenex.store.mvp.login;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.LoginSignUpFragment;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class,
        modules = LoginScreenModule.class)
public interface LoginScreenComponent {

    void inject(LoginSignUpFragment loginSignUpFragment);

}
