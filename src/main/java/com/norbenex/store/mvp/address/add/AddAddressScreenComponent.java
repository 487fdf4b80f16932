/*
 * Dagger component contract: a fragment's fields are injected from AddAddressScreenModule plus the
 * bindings that NetComponent exposes.
 */
package com.norbenex.store.mvp.address.add;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.AddAddressFragment;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(modules = AddAddressScreenModule.class, dependencies = NetComponent.class)
public interface AddAddressScreenComponent {
    void inject(AddAddressFragment addAddressFragment);
}
