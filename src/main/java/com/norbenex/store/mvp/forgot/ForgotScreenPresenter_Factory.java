/*
 * Builds ForgotScreenPresenter instances from a Retrofit provider and a view provider; get() takes
 * a value from each and passes both to newInstance, so each call yields a new presenter.
 */
package com.norbenex.store.mvp.forgot;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ForgotScreenPresenter_Factory implements Factory<ForgotScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ForgotScreen.View> mViewProvider;

  public ForgotScreenPresenter_Factory(Provider<Retrofit> retrofitProvider,
      Provider<ForgotScreen.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public ForgotScreenPresenter get() {
    // The providers are read in constructor order, Retrofit first, then the view.
    return newInstance(retrofitProvider.get(), mViewProvider.get());
  }

  public static ForgotScreenPresenter_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<ForgotScreen.View> mViewProvider) {
    return new ForgotScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  /**
   * Lets callers that already hold both values make a presenter without going through providers.
   */
  public static ForgotScreenPresenter newInstance(Retrofit retrofit, ForgotScreen.View mView) {
    return new ForgotScreenPresenter(retrofit, mView);
  }
}
