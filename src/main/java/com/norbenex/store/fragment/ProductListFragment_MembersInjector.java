/*
 * Supplies a ProductListFragment with its presenter: create wraps a Provider, and injectMembers
 * takes one ProductScreenPresenter from it on each call and writes it into the fragment's
 * mainPresenter field through the static injectMainPresenter.
 */
package com.norbenex.store.fragment;

import com.norbenex.store.mvp.product.ProductScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductListFragment_MembersInjector implements MembersInjector<ProductListFragment> {
  private final Provider<ProductScreenPresenter> mainPresenterProvider;

  public ProductListFragment_MembersInjector(Provider<ProductScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<ProductListFragment> create(
      Provider<ProductScreenPresenter> mainPresenterProvider) {
    return new ProductListFragment_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(ProductListFragment instance) {
    // get() runs once per injection, so whether fragments share a presenter depends on the
    // Provider passed to create.
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  public static void injectMainPresenter(ProductListFragment instance,
      ProductScreenPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }
}
