/*
 * Declares the product screen component, scoped with CustomScope, which injects three fragments
 * using Retrofit from NetComponent and the view held by ProductScreenModule.
 */
package com.norbenex.store.mvp.product;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.ProductDetailsFragment;
import com.norbenex.store.fragment.ProductListFragment;
import com.norbenex.store.fragment.WishListFragment;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class, modules = ProductScreenModule.class)
public interface ProductScreenComponent {

    void inject(ProductListFragment fragment);

    void inject(ProductDetailsFragment fragment);

    void inject(WishListFragment fragment);
}
