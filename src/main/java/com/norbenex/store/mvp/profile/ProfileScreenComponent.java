/*
 * Declares the profile injector: NetComponent supplies Retrofit, ProfileScreenModule supplies the
 * view, and scoped bindings live under CustomScope.
 */
package com.norbenex.store.mvp.profile;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.dialog.DialogFragmentProfile;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class,
        modules = ProfileScreenModule.class)
public interface ProfileScreenComponent {

    void inject(DialogFragmentProfile dialogFragmentProfile);

}
