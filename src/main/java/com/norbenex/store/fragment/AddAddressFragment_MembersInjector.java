/*
 * Dagger members injector for AddAddressFragment. It keeps a provider of
 * AddAddressScreenPresenter, and injectMembers takes one presenter from that provider and assigns
 * it to the fragment's mainPresenter field.
 */
package com.norbenex.store.fragment;

import com.norbenex.store.mvp.address.add.AddAddressScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddAddressFragment_MembersInjector implements MembersInjector<AddAddressFragment> {
  private final Provider<AddAddressScreenPresenter> mainPresenterProvider;

  public AddAddressFragment_MembersInjector(Provider<AddAddressScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<AddAddressFragment> create(Provider<AddAddressScreenPresenter> mainPresenterProvider) {
    return new AddAddressFragment_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(AddAddressFragment instance) {
    // get() is called on every injection, so whether fragments share a presenter depends on how
    // the provider is bound.
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  public static void injectMainPresenter(AddAddressFragment instance,
      AddAddressScreenPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }
}
