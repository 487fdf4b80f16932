/*
 * Adapts ForgotScreenModule's view method to a Provider: get() and the static
 * providesMainScreenContractView both ask the module for its view.
 */
package com.norbenex.store.mvp.forgot;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForgotScreenModule_ProvidesMainScreenContractViewFactory implements Factory<ForgotScreen.View> {
  private final ForgotScreenModule module;

  public ForgotScreenModule_ProvidesMainScreenContractViewFactory(ForgotScreenModule module) {
    this.module = module;
  }

  @Override
  public ForgotScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static ForgotScreenModule_ProvidesMainScreenContractViewFactory create(
      ForgotScreenModule module) {
    return new ForgotScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static ForgotScreen.View providesMainScreenContractView(ForgotScreenModule instance) {
    // The module returns whatever view it was built with, so a null constructor argument causes a
    // NullPointerException here rather than when the module is made.
    return Preconditions.checkNotNullFromProvides(instance.providesMainScreenContractView());
  }
}
