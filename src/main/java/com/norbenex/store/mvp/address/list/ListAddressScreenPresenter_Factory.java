/*
 * Factory for ListAddressScreenPresenter. On each call, get() pulls a Retrofit and a view from its
 * two providers and passes them to newInstance. Every get therefore returns a new presenter, while
 * whether the view is reused depends on the view provider.
 */
package com.norbenex.store.mvp.address.list;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ListAddressScreenPresenter_Factory
    implements Factory<ListAddressScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ListAddressScreen.View> mViewProvider;

  public ListAddressScreenPresenter_Factory(
      Provider<Retrofit> retrofitProvider,
      Provider<ListAddressScreen.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public ListAddressScreenPresenter get() {
    return newInstance(retrofitProvider.get(), mViewProvider.get());
  }

  public static ListAddressScreenPresenter_Factory create(
      Provider<Retrofit> retrofitProvider,
      Provider<ListAddressScreen.View> mViewProvider) {
    return new ListAddressScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  /**
   * Builds the presenter straight from the given values, with no providers involved.
   */
  public static ListAddressScreenPresenter newInstance(Retrofit retrofit,
      ListAddressScreen.View mView) {
    return new ListAddressScreenPresenter(retrofit, mView);
  }
}
