/*
 * Creates the presenter from two providers, pulling a Retrofit and a view on each get() call.
 */
package com.norbenex.store.mvp.address.add;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddAddressScreenPresenter_Factory implements Factory<AddAddressScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AddAddressScreen.View> mViewProvider;

  public AddAddressScreenPresenter_Factory(Provider<Retrofit> retrofitProvider,
      Provider<AddAddressScreen.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public AddAddressScreenPresenter get() {
    // Nothing is cached here: each get() builds a new presenter, and whether the Retrofit or view
    // repeat depends on the providers given to create.
    return newInstance(retrofitProvider.get(), mViewProvider.get());
  }

  public static AddAddressScreenPresenter_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<AddAddressScreen.View> mViewProvider) {
    return new AddAddressScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  // Static entry point for callers that already hold both dependencies and need no providers.
  public static AddAddressScreenPresenter newInstance(Retrofit retrofit, AddAddressScreen.View view) {
    return new AddAddressScreenPresenter(retrofit, view);
  }
}
