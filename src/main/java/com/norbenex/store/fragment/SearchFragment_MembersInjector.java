/*
 * Fills SearchFragment's mainPresenter field from a provider. injectMembers takes one presenter
 * from the provider per call and assigns it through the static injectMainPresenter, which needs
 * the field to be visible within this package.
 */
package com.norbenex.store.fragment;

import com.norbenex.store.mvp.search.SearchListScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SearchListScreenPresenter> mainPresenterProvider;

  public SearchFragment_MembersInjector(Provider<SearchListScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<SearchListScreenPresenter> mainPresenterProvider) {
    return new SearchFragment_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // Calls get() on each injection, so whether fragments share a presenter depends on the
    // provider's scope.
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  public static void injectMainPresenter(
      SearchFragment instance, SearchListScreenPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }
}
