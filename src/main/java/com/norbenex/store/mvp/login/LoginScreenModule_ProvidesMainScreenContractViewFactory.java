/*
 * Turns LoginScreenModule's view method into a Provider. Both get() and the static method ask the
 * module for its view and throw NullPointerException when it is null, so a module built with a
 * null view fails at first use rather than at construction.
 */
package com.norbenex.store.mvp.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginScreenModule_ProvidesMainScreenContractViewFactory implements Factory<LoginScreen.View> {
  private final LoginScreenModule module;

  public LoginScreenModule_ProvidesMainScreenContractViewFactory(LoginScreenModule module) {
    this.module = module;
  }

  @Override
  public LoginScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static LoginScreenModule_ProvidesMainScreenContractViewFactory create(
      LoginScreenModule module) {
    return new LoginScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static LoginScreen.View providesMainScreenContractView(LoginScreenModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesMainScreenContractView());
  }
}
