/*
 * Dagger's implementation of the address screen component. A builder collects the module and the
 * NetComponent, and the resulting component injects a newly built presenter into the fragment. The
 * view comes from the module through a memoized provider, while Retrofit is fetched from
 * NetComponent each time a presenter is made.
 */
package com.norbenex.store.mvp.address.add;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.AddAddressFragment;
import com.norbenex.store.fragment.AddAddressFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAddAddressScreenComponent {
  private DaggerAddAddressScreenComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AddAddressScreenModule addAddressScreenModule;

    private NetComponent netComponent;

    private Builder() {
    }

    public Builder addAddressScreenModule(AddAddressScreenModule addAddressScreenModule) {
      // Null is rejected at once with a NullPointerException, so a missing value at build time can
      // only mean this setter was never called.
      this.addAddressScreenModule = Preconditions.checkNotNull(addAddressScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    public AddAddressScreenComponent build() {
      // build() throws IllegalStateException naming the class if either setter was skipped, since
      // both are required.
      Preconditions.checkBuilderRequirement(addAddressScreenModule, AddAddressScreenModule.class);
      Preconditions.checkBuilderRequirement(netComponent, NetComponent.class);
      return new AddAddressScreenComponentImpl(addAddressScreenModule, netComponent);
    }
  }

  private static final class AddAddressScreenComponentImpl implements AddAddressScreenComponent {
    private final NetComponent netComponent;

    private final AddAddressScreenComponentImpl addAddressScreenComponentImpl = this;

    private Provider<AddAddressScreen.View> providesMainScreenContractViewProvider;

    private AddAddressScreenComponentImpl(AddAddressScreenModule addAddressScreenModuleParam,
        NetComponent netComponentParam) {
      this.netComponent = netComponentParam;
      initialize(addAddressScreenModuleParam, netComponentParam);
    }

    private AddAddressScreenPresenter addAddressScreenPresenter() {
      // Runs once per inject call, so each injection gets a new presenter; a null Retrofit from
      // NetComponent fails here with a NullPointerException.
      return new AddAddressScreenPresenter(Preconditions.checkNotNullFromComponent(netComponent.retrofit()), providesMainScreenContractViewProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AddAddressScreenModule addAddressScreenModuleParam,
        final NetComponent netComponentParam) {
      // DoubleCheck caches the first result, so every presenter built by this component shares one
      // view instance, matching the module's scope annotation.
      this.providesMainScreenContractViewProvider = DoubleCheck.provider(AddAddressScreenModule_ProvidesMainScreenContractViewFactory.create(addAddressScreenModuleParam));
    }

    @Override
    public void inject(AddAddressFragment addAddressFragment) {
      injectAddAddressFragment(addAddressFragment);
    }

    private AddAddressFragment injectAddAddressFragment(AddAddressFragment instance) {
      AddAddressFragment_MembersInjector.injectMainPresenter(instance, addAddressScreenPresenter());
      return instance;
    }
  }
}
