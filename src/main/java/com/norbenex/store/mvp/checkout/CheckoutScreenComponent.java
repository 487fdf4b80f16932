/*
 * Dagger component that takes its network bindings from NetComponent and injects a checkout
 * presenter into PaymentFragment.
 */
package com.norbenex.store.mvp.checkout;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.PaymentFragment;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class, modules = CheckoutScreenModule.class)
public interface CheckoutScreenComponent {
    void inject(PaymentFragment aFragment);
}
