/*
 * Factory that gets the checkout view from a CheckoutScreenModule; get hands the stored module to
 * the static method, which calls the module's provider method.
 */
package com.norbenex.store.mvp.checkout;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutScreenModule_ProvidesMainScreenContractViewFactory
    implements Factory<CheckoutScreen.View> {
  private final CheckoutScreenModule module;

  public CheckoutScreenModule_ProvidesMainScreenContractViewFactory(
      CheckoutScreenModule module) {
    this.module = module;
  }

  @Override
  public CheckoutScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static CheckoutScreenModule_ProvidesMainScreenContractViewFactory create(
      CheckoutScreenModule module) {
    return new CheckoutScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static CheckoutScreen.View providesMainScreenContractView(
      CheckoutScreenModule instance) {
    // Throws NullPointerException when the module returns null, so a null view given to the module
    // fails here, when it is first requested, rather than later inside the presenter.
    return Preconditions.checkNotNullFromProvides(instance.providesMainScreenContractView());
  }
}
