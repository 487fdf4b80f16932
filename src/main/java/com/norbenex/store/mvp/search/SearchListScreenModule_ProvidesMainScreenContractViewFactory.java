/*
 * Adapts the search module's view method to a Factory. Both get() and the static method call the
 * module and reject a null result; create() yields the instance the component wraps in
 * DoubleCheck.
 */
package com.norbenex.store.mvp.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class SearchListScreenModule_ProvidesMainScreenContractViewFactory implements Factory<SearchListPostScreen.View> {
  private final SearchListScreenModule module;

  public SearchListScreenModule_ProvidesMainScreenContractViewFactory(
      SearchListScreenModule module) {
    this.module = module;
  }

  @Override
  public SearchListPostScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static SearchListScreenModule_ProvidesMainScreenContractViewFactory create(
      SearchListScreenModule module) {
    return new SearchListScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  /**
   * checkNotNullFromProvides throws if the module was built with a null view, so the failure
   * appears on the first get() rather than at construction.
   */
  public static SearchListPostScreen.View providesMainScreenContractView(
      SearchListScreenModule module) {
    return Preconditions.checkNotNullFromProvides(module.providesMainScreenContractView());
  }
}
