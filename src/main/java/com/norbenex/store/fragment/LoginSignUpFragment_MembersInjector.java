/*
 * Fills the fragment's presenter field from a provider: injectMembers asks the provider for a
 * presenter and hands it to the static injectMainPresenter, which writes the package-visible field
 * directly.
 */
package com.norbenex.store.fragment;

import com.norbenex.store.mvp.login.LoginScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginSignUpFragment_MembersInjector implements MembersInjector<LoginSignUpFragment> {
  private final Provider<LoginScreenPresenter> mainPresenterProvider;

  public LoginSignUpFragment_MembersInjector(
      Provider<LoginScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<LoginSignUpFragment> create(
      Provider<LoginScreenPresenter> mainPresenterProvider) {
    return new LoginSignUpFragment_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(LoginSignUpFragment instance) {
    // Asks the provider again on each call, so whether instances are shared depends on what the
    // provider returns.
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  public static void injectMainPresenter(
      LoginSignUpFragment instance, LoginScreenPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }
}
