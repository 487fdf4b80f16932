/*
 * Injects WishListFragment's dependencies for Dagger. injectMembers fetches a presenter from the
 * provider on each call and assigns it straight to the fragment's mainPresenter field, which
 * therefore must not be private.
 */
package com.norbenex.store.fragment;

import com.norbenex.store.mvp.product.ProductScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WishListFragment_MembersInjector implements MembersInjector<WishListFragment> {
  private final Provider<ProductScreenPresenter> mainPresenterProvider;

  public WishListFragment_MembersInjector(Provider<ProductScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<WishListFragment> create(
      Provider<ProductScreenPresenter> mainPresenterProvider) {
    return new WishListFragment_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(WishListFragment instance) {
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  public static void injectMainPresenter(WishListFragment instance,
      ProductScreenPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }
}
