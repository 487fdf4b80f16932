/*
 * Dagger members injector for CartListFragment. injectMembers takes one CartScreenPresenter from
 * the provider and writes it into the fragment's package-visible mainPresenter field. The static
 * injectMainPresenter makes the same assignment for a presenter passed in directly.
 */
package com.norbenex.store.fragment;

import com.norbenex.store.mvp.cart.CartScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CartListFragment_MembersInjector implements MembersInjector<CartListFragment> {
  private final Provider<CartScreenPresenter> mainPresenterProvider;

  public CartListFragment_MembersInjector(Provider<CartScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<CartListFragment> create(
      Provider<CartScreenPresenter> mainPresenterProvider) {
    return new CartListFragment_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(CartListFragment instance) {
    // A new get() runs on each injection; whether fragments share a presenter depends on the
    // provider's binding.
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  public static void injectMainPresenter(CartListFragment instance,
      CartScreenPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }
}
