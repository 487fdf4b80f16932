/*
 * Factory for CartScreenPresenter. Each get() asks both providers for values and calls
 * newInstance, so the presenter is never cached here.
 */
package com.norbenex.store.mvp.cart;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CartScreenPresenter_Factory implements Factory<CartScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<CartScreen.View> mViewProvider;

  public CartScreenPresenter_Factory(
      Provider<Retrofit> retrofitProvider, Provider<CartScreen.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public CartScreenPresenter get() {
    return newInstance(retrofitProvider.get(), mViewProvider.get());
  }

  /**
   * create only stores the providers; nothing is requested from them until get is called.
   */
  public static CartScreenPresenter_Factory create(
      Provider<Retrofit> retrofitProvider, Provider<CartScreen.View> mViewProvider) {
    return new CartScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  public static CartScreenPresenter newInstance(Retrofit retrofit, CartScreen.View mView) {
    return new CartScreenPresenter(retrofit, mView);
  }
}
