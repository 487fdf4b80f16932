/*
 * Factory that builds a new ChangePswScreenPresenter on every get, reading the Retrofit instance
 * and the view from the providers given to create or to the constructor.
 */
package com.norbenex.store.mvp.changepsw;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChangePswScreenPresenter_Factory implements Factory<ChangePswScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ChangePswScreen.View> mViewProvider;

  public ChangePswScreenPresenter_Factory(Provider<Retrofit> retrofitProvider,
      Provider<ChangePswScreen.View> mViewProvider) {

    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public ChangePswScreenPresenter get() {
    return newInstance(retrofitProvider.get(), mViewProvider.get());
  }

  public static ChangePswScreenPresenter_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<ChangePswScreen.View> mViewProvider) {
    return new ChangePswScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  /**
   * Builds the presenter straight from values the caller already holds, without going through any
   * provider.
   */
  public static ChangePswScreenPresenter newInstance(Retrofit retrofit, ChangePswScreen.View mView) {
    return new ChangePswScreenPresenter(retrofit, mView);
  }
}
