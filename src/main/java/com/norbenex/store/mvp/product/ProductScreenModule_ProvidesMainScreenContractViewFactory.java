/*
 * Adapts the module's view method to the Factory interface. get calls the module each time, and
 * the component's DoubleCheck wrapper does the caching.
 */
package com.norbenex.store.mvp.product;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductScreenModule_ProvidesMainScreenContractViewFactory
    implements Factory<ProductScreen.View> {
  private final ProductScreenModule module;

  public ProductScreenModule_ProvidesMainScreenContractViewFactory(ProductScreenModule module) {
    this.module = module;
  }

  @Override
  public ProductScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static ProductScreenModule_ProvidesMainScreenContractViewFactory create(
      ProductScreenModule module) {
    return new ProductScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  /**
   * Throws NullPointerException if the module yields null, for instance when it was constructed
   * with a null view.
   */
  public static ProductScreen.View providesMainScreenContractView(ProductScreenModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesMainScreenContractView());
  }
}
