/*
 * Dagger factory for SubCategoryScreenPresenter. Each get() reads both providers at that moment
 * and constructs a new presenter. The static newInstance builds one directly from values the
 * caller already holds.
 */
package com.norbenex.store.mvp.subcategory;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SubCategoryScreenPresenter_Factory implements Factory<SubCategoryScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SubCategoryScreen.View> mViewProvider;

  public SubCategoryScreenPresenter_Factory(Provider<Retrofit> retrofitProvider,
      Provider<SubCategoryScreen.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public SubCategoryScreenPresenter get() {
    // Both providers are read on every call, so a scoped View provider yields the same View while
    // every presenter is new.
    return newInstance(retrofitProvider.get(), mViewProvider.get());
  }

  public static SubCategoryScreenPresenter_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<SubCategoryScreen.View> mViewProvider) {
    return new SubCategoryScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  /**
   * Plain constructor call with no null checks, for callers that already have both dependencies.
   */
  public static SubCategoryScreenPresenter newInstance(Retrofit retrofit,
      SubCategoryScreen.View mView) {
    return new SubCategoryScreenPresenter(retrofit, mView);
  }
}
