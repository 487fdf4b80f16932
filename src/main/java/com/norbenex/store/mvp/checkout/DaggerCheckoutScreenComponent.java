/*
 * Builds the checkout component. The builder collects a CheckoutScreenModule and a NetComponent,
 * checks that both are set, and creates the private implementation. That implementation caches the
 * module's view in a double-checked provider. On inject it gives PaymentFragment a newly built
 * presenter that pairs NetComponent's Retrofit with that view.
 */
package com.norbenex.store.mvp.checkout;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.PaymentFragment;
import com.norbenex.store.fragment.PaymentFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCheckoutScreenComponent {
  private DaggerCheckoutScreenComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private CheckoutScreenModule checkoutScreenModule;

    private NetComponent netComponent;

    private Builder() {}

    public Builder checkoutScreenModule(CheckoutScreenModule checkoutScreenModule) {
      // A null module is rejected at once with NullPointerException.
      this.checkoutScreenModule = Preconditions.checkNotNull(checkoutScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      // A null NetComponent is rejected here rather than at build or at inject.
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    public CheckoutScreenComponent build() {
      // build throws IllegalStateException naming the missing class if either setter was never
      // called, so both must run before build.
      Preconditions.checkBuilderRequirement(checkoutScreenModule, CheckoutScreenModule.class);
      Preconditions.checkBuilderRequirement(netComponent, NetComponent.class);
      return new CheckoutScreenComponentImpl(checkoutScreenModule, netComponent);
    }
  }

  private static final class CheckoutScreenComponentImpl implements CheckoutScreenComponent {
    private final NetComponent netComponent;

    private final CheckoutScreenComponentImpl checkoutScreenComponentImpl = this;

    private Provider<CheckoutScreen.View> providesMainScreenContractViewProvider;

    private CheckoutScreenComponentImpl(
        CheckoutScreenModule checkoutScreenModuleParam, NetComponent netComponentParam) {
      this.netComponent = netComponentParam;
      initialize(checkoutScreenModuleParam, netComponentParam);
    }

    private CheckoutScreenPresenter checkoutScreenPresenter() {
      // Builds a new presenter on every call. If NetComponent returns a null Retrofit,
      // checkNotNullFromComponent throws NullPointerException here.
      return new CheckoutScreenPresenter(Preconditions.checkNotNullFromComponent(netComponent.retrofit()), providesMainScreenContractViewProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(
        final CheckoutScreenModule checkoutScreenModuleParam,
        final NetComponent netComponentParam) {
      // DoubleCheck memoizes the module's view, so every presenter from this component instance
      // shares the same view object.
      this.providesMainScreenContractViewProvider =
          DoubleCheck.provider(CheckoutScreenModule_ProvidesMainScreenContractViewFactory.create(checkoutScreenModuleParam));
    }

    @Override
    public void inject(PaymentFragment aFragment) {
      injectPaymentFragment(aFragment);
    }

    private PaymentFragment injectPaymentFragment(PaymentFragment instance) {
      // Writes the new presenter into the fragment's field; each inject call replaces it with a
      // fresh presenter.
      PaymentFragment_MembersInjector.injectMainPresenter(instance, checkoutScreenPresenter());
      return instance;
    }
  }
}
