/*
 * Factory for the wallet View binding. Each get() delegates to the static method, which calls the
 * module and rejects null.
 */
package com.norbenex.store.mvp.wallet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WalletScreenModule_ProvidesMainScreenContractViewFactory implements Factory<WalletScreen.View> {
  private final WalletScreenModule module;

  public WalletScreenModule_ProvidesMainScreenContractViewFactory(WalletScreenModule module) {
    this.module = module;
  }

  @Override
  public WalletScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static WalletScreenModule_ProvidesMainScreenContractViewFactory create(
      WalletScreenModule module) {
    return new WalletScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static WalletScreen.View providesMainScreenContractView(WalletScreenModule module) {
    // Throws NullPointerException when the module was built with a null View, so the failure
    // appears at injection time.
    return Preconditions.checkNotNullFromProvides(module.providesMainScreenContractView());
  }
}
