/*
 * Dagger members injector for CheckOutFragmnet. It holds a provider of the presenter and, on each
 * injectMembers call, writes one provided instance straight into the package-visible mainPresenter
 * field.
 */
package com.norbenex.store.fragment;

import com.norbenex.store.mvp.address.list.ListAddressScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckOutFragmnet_MembersInjector implements MembersInjector<CheckOutFragmnet> {
  private final Provider<ListAddressScreenPresenter> mainPresenterProvider;

  public CheckOutFragmnet_MembersInjector(Provider<ListAddressScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<CheckOutFragmnet> create(Provider<ListAddressScreenPresenter> mainPresenterProvider) {
    return new CheckOutFragmnet_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(CheckOutFragmnet instance) {
    // Provider.get runs once per injection; whether instances are shared depends on the provider's
    // own scope.
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  public static void injectMainPresenter(CheckOutFragmnet instance, ListAddressScreenPresenter mainPresenter) {
    // Direct field write, which is why mainPresenter is not private in the fragment.
    instance.mainPresenter = mainPresenter;
  }
}
