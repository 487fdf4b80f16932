/*
 * Dagger component, under CustomScope, that uses ChangePswScreenModule and NetComponent to inject
 * the password-change dialog fragment.
 */
package com.norbenex.store.mvp.changepsw;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.dialog.DialogFragmentChangePsw;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(modules = ChangePswScreenModule.class, dependencies = NetComponent.class)
public interface ChangePswScreenComponent {

    void inject(DialogFragmentChangePsw dialogFragmentChangePsw);
}
