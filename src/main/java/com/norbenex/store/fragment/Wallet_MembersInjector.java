/*
 * Sets a Wallet fragment's presenter field from a provider. injectMembers takes one presenter per
 * call and hands it to the static injectMainPresenter, which writes the package-private field;
 * create builds an injector around the given provider.
 */
package com.norbenex.store.fragment;

import com.norbenex.store.mvp.wallet.WalletScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Wallet_MembersInjector implements MembersInjector<Wallet> {
  private final Provider<WalletScreenPresenter> mainPresenterProvider;

  public Wallet_MembersInjector(Provider<WalletScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<Wallet> create(
      Provider<WalletScreenPresenter> mainPresenterProvider) {
    return new Wallet_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(Wallet instance) {
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  public static void injectMainPresenter(Wallet instance, WalletScreenPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }
}
