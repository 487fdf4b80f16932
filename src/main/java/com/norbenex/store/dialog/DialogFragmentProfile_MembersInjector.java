/*
 * Sets the presenter field of the profile dialog fragment from a provider. injectMembers asks the
 * provider for a value on every call, and the static injectMainPresenter writes the field
 * directly, which works because that field is package-private in this same package.
 */
package com.norbenex.store.dialog;

import com.norbenex.store.mvp.profile.ProfileScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogFragmentProfile_MembersInjector implements MembersInjector<DialogFragmentProfile> {
  private final Provider<ProfileScreenPresenter> mainPresenterProvider;

  public DialogFragmentProfile_MembersInjector(
      Provider<ProfileScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<DialogFragmentProfile> create(
      Provider<ProfileScreenPresenter> mainPresenterProvider) {
    return new DialogFragmentProfile_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(DialogFragmentProfile instance) {
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  public static void injectMainPresenter(DialogFragmentProfile instance,
      ProfileScreenPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }
}
