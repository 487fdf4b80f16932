/*
 * Provides LoginScreenPresenter instances: get() reads the Retrofit and view providers in that
 * order and calls newInstance, so every call builds a new presenter. The static newInstance makes
 * the same constructor call for callers that already hold both values.
 */
package com.norbenex.store.mvp.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginScreenPresenter_Factory implements Factory<LoginScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<LoginScreen.View> mViewProvider;

  public LoginScreenPresenter_Factory(Provider<Retrofit> retrofitProvider,
      Provider<LoginScreen.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public LoginScreenPresenter get() {
    // Each provider is read once per call; a scoped view provider hands back the same view every
    // time.
    return newInstance(retrofitProvider.get(), mViewProvider.get());
  }

  public static LoginScreenPresenter_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<LoginScreen.View> mViewProvider) {
    return new LoginScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  public static LoginScreenPresenter newInstance(Retrofit retrofit, LoginScreen.View mView) {
    return new LoginScreenPresenter(retrofit, mView);
  }
}
