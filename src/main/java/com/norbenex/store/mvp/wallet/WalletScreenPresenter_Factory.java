/*
 * Dagger factory for WalletScreenPresenter. get() pulls Retrofit and the View from their providers
 * on each call and returns a new presenter. newInstance builds one directly from ready values.
 */
package com.norbenex.store.mvp.wallet;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WalletScreenPresenter_Factory implements Factory<WalletScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<WalletScreen.View> mViewProvider;

  public WalletScreenPresenter_Factory(Provider<Retrofit> retrofitProvider,
      Provider<WalletScreen.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public WalletScreenPresenter get() {
    // Both providers are read per call, so presenters differ while a scoped View stays the same.
    return newInstance(retrofitProvider.get(), mViewProvider.get());
  }

  public static WalletScreenPresenter_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<WalletScreen.View> mViewProvider) {
    return new WalletScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  /**
   * Direct constructor path with no null checks on the arguments.
   */
  public static WalletScreenPresenter newInstance(Retrofit retrofit, WalletScreen.View mView) {
    return new WalletScreenPresenter(retrofit, mView);
  }
}
