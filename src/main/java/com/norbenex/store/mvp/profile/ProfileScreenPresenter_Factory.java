/*
 * Builds ProfileScreenPresenter instances from a Retrofit provider and a view provider. create()
 * only stores the providers, and get() pulls a value from each on every call before passing them
 * to newInstance.
 */
package com.norbenex.store.mvp.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProfileScreenPresenter_Factory implements Factory<ProfileScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ProfileScreen.View> mViewProvider;

  public ProfileScreenPresenter_Factory(
      Provider<Retrofit> retrofitProvider,
      Provider<ProfileScreen.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public ProfileScreenPresenter get() {
    // Each call queries both providers again, so whether instances are shared depends entirely on
    // how those providers are scoped.
    return newInstance(retrofitProvider.get(), mViewProvider.get());
  }

  public static ProfileScreenPresenter_Factory create(
      Provider<Retrofit> retrofitProvider,
      Provider<ProfileScreen.View> mViewProvider) {
    return new ProfileScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  /**
   * Plain constructor call with no null checks on either argument.
   */
  public static ProfileScreenPresenter newInstance(Retrofit retrofit, ProfileScreen.View mView) {
    return new ProfileScreenPresenter(retrofit, mView);
  }
}
