/*
 * Factory that yields the view held by a ListAddressScreenModule. get() and the static method both
 * go through the module's provider method.
 */
package com.norbenex.store.mvp.address.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListAddressScreenModule_ProvidesMainScreenContractViewFactory
    implements Factory<ListAddressScreen.View> {
  private final ListAddressScreenModule module;

  public ListAddressScreenModule_ProvidesMainScreenContractViewFactory(
      ListAddressScreenModule module) {
    this.module = module;
  }

  @Override
  public ListAddressScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static ListAddressScreenModule_ProvidesMainScreenContractViewFactory create(
      ListAddressScreenModule module) {
    return new ListAddressScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static ListAddressScreen.View providesMainScreenContractView(
      ListAddressScreenModule instance) {
    // If the module was built with a null view, this throws a NullPointerException on the first
    // get instead of handing null to the presenter.
    return Preconditions.checkNotNullFromProvides(instance.providesMainScreenContractView());
  }
}
