/*
 * Builds SearchListScreenPresenter instances from a Retrofit provider and a view provider.
 * create() only stores the two providers, and get() asks each for a value on every call before
 * delegating to newInstance.
 */
package com.norbenex.store.mvp.search;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchListScreenPresenter_Factory implements Factory<SearchListScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SearchListPostScreen.View> mViewProvider;

  public SearchListScreenPresenter_Factory(
      Provider<Retrofit> retrofitProvider,
      Provider<SearchListPostScreen.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public SearchListScreenPresenter get() {
    // Both providers are queried again on each call, so sharing of the Retrofit or view depends on
    // how those providers are scoped.
    return newInstance(retrofitProvider.get(), mViewProvider.get());
  }

  public static SearchListScreenPresenter_Factory create(
      Provider<Retrofit> retrofitProvider,
      Provider<SearchListPostScreen.View> mViewProvider) {
    return new SearchListScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  /**
   * Direct constructor call; neither argument is checked for null here.
   */
  public static SearchListScreenPresenter newInstance(Retrofit retrofit,
      SearchListPostScreen.View mView) {
    return new SearchListScreenPresenter(retrofit, mView);
  }
}
