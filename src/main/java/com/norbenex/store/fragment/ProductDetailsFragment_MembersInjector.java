/*
 * Fills the fragment's presenter field from a provider, for an object the injection framework does
 * not construct. create wraps the provider, and injectMembers takes one presenter from it and
 * passes it to injectMainPresenter, which writes the package-visible field directly.
 */
package com.norbenex.store.fragment;

import com.norbenex.store.mvp.product.ProductScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ProductDetailsFragment_MembersInjector implements MembersInjector<ProductDetailsFragment> {
  private final Provider<ProductScreenPresenter> mainPresenterProvider;

  public ProductDetailsFragment_MembersInjector(Provider<ProductScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<ProductDetailsFragment> create(
      Provider<ProductScreenPresenter> mainPresenterProvider) {
    return new ProductDetailsFragment_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(ProductDetailsFragment instance) {
    // The provider is asked again on every call, so whether fragments share a presenter depends on
    // how that provider is scoped.
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  @SuppressWarnings("WeakerAccess")
  public static void injectMainPresenter(ProductDetailsFragment instance,
      ProductScreenPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }
}
