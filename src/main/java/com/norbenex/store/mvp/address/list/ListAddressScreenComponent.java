/*
 * Declares the component that injects an address-list presenter into CheckOutFragmnet and
 * MyAccountFragment. It takes Retrofit from NetComponent and the view from
 * ListAddressScreenModule, under @CustomScope.
 */
package com.norbenex.store.mvp.address.list;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.CheckOutFragmnet;
import com.norbenex.store.fragment.MyAccountFragment;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class, modules = ListAddressScreenModule.class)
public interface ListAddressScreenComponent {
    void inject(CheckOutFragmnet fragment);

    void inject(MyAccountFragment fragment);
}
