/*
 * Factory for the module's View binding. get() goes through the static method, which calls the
 * module every time and refuses a null result.
 */
package com.norbenex.store.mvp.subcategory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SubCategoryScreenModule_ProvidesMainScreenContractViewFactory implements Factory<SubCategoryScreen.View> {
  private final SubCategoryScreenModule module;

  public SubCategoryScreenModule_ProvidesMainScreenContractViewFactory(
      SubCategoryScreenModule module) {
    this.module = module;
  }

  @Override
  public SubCategoryScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static SubCategoryScreenModule_ProvidesMainScreenContractViewFactory create(
      SubCategoryScreenModule module) {
    return new SubCategoryScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static SubCategoryScreen.View providesMainScreenContractView(
      SubCategoryScreenModule module) {
    // checkNotNullFromProvides throws NullPointerException if the module holds a null View, so a
    // missing view fails here rather than later inside the presenter.
    return Preconditions.checkNotNullFromProvides(module.providesMainScreenContractView());
  }
}
