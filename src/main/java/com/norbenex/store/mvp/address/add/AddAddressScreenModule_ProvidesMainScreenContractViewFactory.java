/*
 * Adapts the module's view-providing method to Dagger's Provider interface, with get() delegating
 * to a static helper that calls the module and checks the result.
 */
package com.norbenex.store.mvp.address.add;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddAddressScreenModule_ProvidesMainScreenContractViewFactory implements Factory<AddAddressScreen.View> {
  private final AddAddressScreenModule module;

  public AddAddressScreenModule_ProvidesMainScreenContractViewFactory(
      AddAddressScreenModule module) {
    this.module = module;
  }

  @Override
  public AddAddressScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static AddAddressScreenModule_ProvidesMainScreenContractViewFactory create(
      AddAddressScreenModule module) {
    return new AddAddressScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  // If the module returns null, checkNotNullFromProvides throws a NullPointerException rather than
  // passing null on to consumers.
  public static AddAddressScreen.View providesMainScreenContractView(AddAddressScreenModule module) {
    return Preconditions.checkNotNullFromProvides(module.providesMainScreenContractView());
  }
}
