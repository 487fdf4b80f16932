/*
 * Assembles the address-list screen's object graph. The Builder collects a ListAddressScreenModule
 * and a NetComponent, and build() hands both to ListAddressScreenComponentImpl. That class wraps
 * the module's view in a caching provider once, at construction. Each inject call then builds a
 * fresh ListAddressScreenPresenter from the NetComponent's Retrofit and that cached view, and
 * stores it into the fragment.
 */
package com.norbenex.store.mvp.address.list;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.CheckOutFragmnet;
import com.norbenex.store.fragment.CheckOutFragmnet_MembersInjector;
import com.norbenex.store.fragment.MyAccountFragment;
import com.norbenex.store.fragment.MyAccountFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerListAddressScreenComponent {
  private DaggerListAddressScreenComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ListAddressScreenModule listAddressScreenModule;

    private NetComponent netComponent;

    private Builder() {}

    public Builder listAddressScreenModule(ListAddressScreenModule listAddressScreenModule) {
      // Passing null fails here at once with a NullPointerException, not later at build or inject
      // time.
      this.listAddressScreenModule = Preconditions.checkNotNull(listAddressScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    public ListAddressScreenComponent build() {
      // build() throws if either setter was skipped, and the two setters may be called in any
      // order.
      Preconditions.checkBuilderRequirement(listAddressScreenModule, ListAddressScreenModule.class);
      Preconditions.checkBuilderRequirement(netComponent, NetComponent.class);
      return new ListAddressScreenComponentImpl(listAddressScreenModule, netComponent);
    }
  }

  private static final class ListAddressScreenComponentImpl implements ListAddressScreenComponent {
    private final ListAddressScreenComponentImpl listAddressScreenComponentImpl = this;

    /**
     * Set in initialize, which the constructor runs before any inject call can read it.
     */
    private Provider<ListAddressScreen.View> providesMainScreenContractViewProvider;

    private final NetComponent netComponent;

    private ListAddressScreenComponentImpl(
        ListAddressScreenModule listAddressScreenModule,
        NetComponent netComponentParam) {

      this.netComponent = netComponentParam;
      initialize(listAddressScreenModule, netComponentParam);

    }
    
    private ListAddressScreenPresenter listAddressScreenPresenter() {
      // Each call makes a new presenter, so CheckOutFragmnet and MyAccountFragment injected from
      // one component get separate presenters that share one view. A null Retrofit from
      // netComponent fails here.
      return new ListAddressScreenPresenter(Preconditions.checkNotNullFromComponent(netComponent.retrofit()), providesMainScreenContractViewProvider.get());
    }

    private void initialize(final ListAddressScreenModule listAddressScreenModule,
        NetComponent netComponentParam) {
      // DoubleCheck calls the module only once and returns the same view on every later get, which
      // gives the view the lifetime of this component instance.
      this.providesMainScreenContractViewProvider = DoubleCheck.provider(ListAddressScreenModule_ProvidesMainScreenContractViewFactory.create(listAddressScreenModule));
    }

    @Override
    public void inject(CheckOutFragmnet fragment) {
      injectCheckOutFragmnet(fragment);
    }

    @Override
    public void inject(MyAccountFragment fragment) {
      injectMyAccountFragment(fragment);
    }

    private CheckOutFragmnet injectCheckOutFragmnet(CheckOutFragmnet instance) {
      CheckOutFragmnet_MembersInjector.injectMainPresenter(instance, listAddressScreenPresenter());
      return instance;
    }

    private MyAccountFragment injectMyAccountFragment(MyAccountFragment instance) {
      MyAccountFragment_MembersInjector.injectMainPresenter(instance, listAddressScreenPresenter());
      return instance;
    }
  }
}
