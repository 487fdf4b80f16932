/*
 * Factory that builds a new CheckoutScreenPresenter on every get, reading the Retrofit client and
 * the view from their providers at that moment. create wraps the two providers, and newInstance
 * builds a presenter straight from values already in hand.
 */
package com.norbenex.store.mvp.checkout;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CheckoutScreenPresenter_Factory implements Factory<CheckoutScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<CheckoutScreen.View> mViewProvider;

  public CheckoutScreenPresenter_Factory(
      Provider<Retrofit> retrofitProvider, Provider<CheckoutScreen.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public CheckoutScreenPresenter get() {
    // Providers are read on each call, so a scoped view provider gives every presenter the same
    // view.
    return newInstance(retrofitProvider.get(), mViewProvider.get());
  }

  public static CheckoutScreenPresenter_Factory create(
      Provider<Retrofit> retrofitProvider, Provider<CheckoutScreen.View> mViewProvider) {
    return new CheckoutScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  public static CheckoutScreenPresenter newInstance(
      Retrofit retrofit, CheckoutScreen.View mView) {
    return new CheckoutScreenPresenter(retrofit, mView);
  }
}
