/*
 * Declares the forgot-password component, which gets Retrofit from NetComponent and its view from
 * ForgotScreenModule, and is scoped with CustomScope.
 */
package com.norbenex.store.mvp.forgot;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.dialog.DialogFragmentForgotPsw;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class,
        modules = ForgotScreenModule.class)
public interface ForgotScreenComponent {

    void inject(DialogFragmentForgotPsw dialogFragmentForgotPsw);

}
