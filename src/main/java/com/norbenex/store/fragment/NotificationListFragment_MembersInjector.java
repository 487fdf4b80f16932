/*
 * Sets a NotificationListFragment's mainPresenter from a provider. injectMembers takes one
 * presenter from the provider per call, and the static injectMainPresenter assigns the field
 * directly, which works only because the field is package-private and both classes share a
 * package.
 */
package com.norbenex.store.fragment;

import com.norbenex.store.mvp.notification.NotificationScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationListFragment_MembersInjector implements MembersInjector<NotificationListFragment> {
  private final Provider<NotificationScreenPresenter> mainPresenterProvider;

  public NotificationListFragment_MembersInjector(Provider<NotificationScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<NotificationListFragment> create(Provider<NotificationScreenPresenter> mainPresenterProvider) {
    return new NotificationListFragment_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(NotificationListFragment instance) {
    // Each call to injectMembers asks the provider again, so injecting twice may give a different
    // presenter.
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  public static void injectMainPresenter(
      NotificationListFragment instance, NotificationScreenPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }
}
