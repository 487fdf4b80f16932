/*
 * Factory that supplies the cart view by calling CartScreenModule's provider method on each get.
 */
package com.norbenex.store.mvp.cart;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CartScreenModule_ProvidesMainScreenContractViewFactory
    implements Factory<CartScreen.View> {
  private final CartScreenModule module;

  public CartScreenModule_ProvidesMainScreenContractViewFactory(CartScreenModule module) {
    this.module = module;
  }

  @Override
  public CartScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static CartScreenModule_ProvidesMainScreenContractViewFactory create(
      CartScreenModule module) {
    return new CartScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static CartScreen.View providesMainScreenContractView(CartScreenModule instance) {
    // Throws a NullPointerException if the module was built with a null view, so the presenter
    // never receives null from this path.
    return Preconditions.checkNotNullFromProvides(instance.providesMainScreenContractView());
  }
}
