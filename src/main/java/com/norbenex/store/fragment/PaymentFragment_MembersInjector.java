/*
 * Implements Dagger's MembersInjector for PaymentFragment. Each call to injectMembers gets a
 * CheckoutScreenPresenter from the provider and assigns it to the fragment's mainPresenter field.
 */
package com.norbenex.store.fragment;

import com.norbenex.store.mvp.checkout.CheckoutScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentFragment_MembersInjector implements MembersInjector<PaymentFragment> {
  private final Provider<CheckoutScreenPresenter> mainPresenterProvider;

  public PaymentFragment_MembersInjector(Provider<CheckoutScreenPresenter> mainPresenterProvider) {
    this.mainPresenterProvider = mainPresenterProvider;
  }

  public static MembersInjector<PaymentFragment> create(
      Provider<CheckoutScreenPresenter> mainPresenterProvider) {
    return new PaymentFragment_MembersInjector(mainPresenterProvider);
  }

  @Override
  public void injectMembers(PaymentFragment instance) {
    injectMainPresenter(instance, mainPresenterProvider.get());
  }

  /**
   * Static, so the field can be set from a presenter already in hand, without going through a
   * provider.
   */
  public static void injectMainPresenter(
      PaymentFragment instance, CheckoutScreenPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }
}
