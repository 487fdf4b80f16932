/*
 * Creates a NotificationScreenPresenter by pulling Retrofit and the view from two providers. get
 * builds a new presenter on every call, and the static newInstance does the same from ready values
 * without any providers.
 */
package com.norbenex.store.mvp.notification;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NotificationScreenPresenter_Factory
    implements Factory<NotificationScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<NotificationScreen.View> mViewProvider;

  public NotificationScreenPresenter_Factory(Provider<Retrofit> retrofitProvider,
      Provider<NotificationScreen.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public NotificationScreenPresenter get() {
    // The providers are read in constructor-parameter order, Retrofit first, so any work done
    // while resolving them happens in that order.
    return newInstance(retrofitProvider.get(), mViewProvider.get());
  }

  public static NotificationScreenPresenter_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<NotificationScreen.View> mViewProvider) {
    return new NotificationScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  public static NotificationScreenPresenter newInstance(Retrofit retrofit,
      NotificationScreen.View mView) {
    return new NotificationScreenPresenter(retrofit, mView);
  }
}
