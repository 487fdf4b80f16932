/*
 * Sets a MyAccountFragment's mainPresenter from a provider. injectMembers calls the provider's get
 * once per injection, and the static injectMainPresenter writes the field directly, which needs
 * that field to be non-private and in the same package.
 */
package com.norbenex.store.fragment;

import com.norbenex.store.mvp.address.list.ListAddressScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAccountFragment_MembersInjector implements MembersInjector<MyAccountFragment> {
  private final Provider<ListAddressScreenPresenter> mainPresenterProvider;

  public MyAccountFragment_MembersInjector(Provider<ListAddressScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<MyAccountFragment> create(Provider<ListAddressScreenPresenter> mainPresenterProvider) {
    return new MyAccountFragment_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(MyAccountFragment instance) {
    // A provider may return a new or shared presenter; this class does not decide which.
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  public static void injectMainPresenter(MyAccountFragment instance, ListAddressScreenPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }
}
