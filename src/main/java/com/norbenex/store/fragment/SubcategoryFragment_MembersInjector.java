/*
 * Sets the presenter field of a SubcategoryFragment from a provider. injectMembers takes one
 * presenter from the provider on each call and passes it to the static injectMainPresenter, which
 * can also be called directly; create is a factory for the injector.
 */
package com.norbenex.store.fragment;

import com.norbenex.store.mvp.subcategory.SubCategoryScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubcategoryFragment_MembersInjector implements MembersInjector<SubcategoryFragment> {
  private final Provider<SubCategoryScreenPresenter> mainPresenterProvider;

  public SubcategoryFragment_MembersInjector(
      Provider<SubCategoryScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<SubcategoryFragment> create(
      Provider<SubCategoryScreenPresenter> mainPresenterProvider) {
    return new SubcategoryFragment_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(SubcategoryFragment instance) {
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  public static void injectMainPresenter(SubcategoryFragment instance,
      SubCategoryScreenPresenter mainPresenter) {
    // Writes the package-private field directly, which works because this class shares the
    // fragment's package.
    instance.mainPresenter = mainPresenter;
  }
}
