/*
 * Factory that makes a new FeedbackScreenPresenter on each get, reading the Retrofit client and
 * the view from their providers at that moment. create wraps the providers, and newInstance builds
 * a presenter from values already in hand.
 */
package com.norbenex.store.mvp.feedback;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FeedbackScreenPresenter_Factory implements Factory<FeedbackScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<FeedbackScreen.View> mViewProvider;

  public FeedbackScreenPresenter_Factory(
      Provider<Retrofit> retrofitProvider, Provider<FeedbackScreen.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public FeedbackScreenPresenter get() {
    // Both providers are read on every call, so a memoized view provider gives every presenter the
    // same view.
    return newInstance(retrofitProvider.get(), mViewProvider.get());
  }

  public static FeedbackScreenPresenter_Factory create(
      Provider<Retrofit> retrofitProvider, Provider<FeedbackScreen.View> mViewProvider) {
    return new FeedbackScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  public static FeedbackScreenPresenter newInstance(
      Retrofit retrofit, FeedbackScreen.View mView) {
    return new FeedbackScreenPresenter(retrofit, mView);
  }
}
