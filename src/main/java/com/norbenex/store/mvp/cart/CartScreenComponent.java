/*
 * Component that injects a cart presenter into CartListFragment, drawing Retrofit from
 * NetComponent and the view from CartScreenModule.
 */
package com.norbenex.store.mvp.cart;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.CartListFragment;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class, modules = CartScreenModule.class)
public interface CartScreenComponent {
    void inject(CartListFragment fragment);
}
