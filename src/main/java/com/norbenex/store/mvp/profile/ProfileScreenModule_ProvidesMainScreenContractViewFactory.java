/*
 * Adapts the module's view method to a Factory. Both get() and the static method call the module
 * and fail on a null result; create() supplies the instance the component wraps in DoubleCheck.
 */
package com.norbenex.store.mvp.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProfileScreenModule_ProvidesMainScreenContractViewFactory implements Factory<ProfileScreen.View> {
  private final ProfileScreenModule module;

  public ProfileScreenModule_ProvidesMainScreenContractViewFactory(ProfileScreenModule module) {
    this.module = module;
  }

  @Override
  public ProfileScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static ProfileScreenModule_ProvidesMainScreenContractViewFactory create(
      ProfileScreenModule module) {
    return new ProfileScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  /**
   * checkNotNullFromProvides throws if the module holds a null view, so a module built with null
   * fails on the first get().
   */
  public static ProfileScreen.View providesMainScreenContractView(ProfileScreenModule module) {
    return Preconditions.checkNotNullFromProvides(module.providesMainScreenContractView());
  }
}
