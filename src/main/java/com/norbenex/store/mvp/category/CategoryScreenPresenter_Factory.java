/*
 * Factory that builds a new CategoryScreenPresenter on each get, reading the Retrofit instance and
 * the view from their providers at that moment. create wraps the providers, while newInstance
 * builds the presenter from values the caller already holds.
 */
package com.norbenex.store.mvp.category;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CategoryScreenPresenter_Factory implements Factory<CategoryScreenPresenter> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<CategoryScreen.View> mViewProvider;

    public CategoryScreenPresenter_Factory(Provider<Retrofit> retrofitProvider,
                                           Provider<CategoryScreen.View> mViewProvider) {

        this.retrofitProvider = retrofitProvider;
        this.mViewProvider = mViewProvider;
    }

    @Override
    public CategoryScreenPresenter get() {
        // Both providers are queried on every call, so scoped providers hand back their cached
        // instances while unscoped ones may supply new objects.
        return newInstance(retrofitProvider.get(), mViewProvider.get());
    }

    public static CategoryScreenPresenter_Factory create(Provider<Retrofit> retrofitProvider,
                                                         Provider<CategoryScreen.View> mViewProvider) {
        return new CategoryScreenPresenter_Factory(retrofitProvider, mViewProvider);
    }

    public static CategoryScreenPresenter newInstance(Retrofit retrofit, CategoryScreen.View mView) {
        return new CategoryScreenPresenter(retrofit, mView);
    }
}
