/*
 * Builds the cart screen's injector. The Builder requires a CartScreenModule and a NetComponent,
 * and build() passes them to CartScreenComponentImpl. That class caches the module's view once
 * and, on each inject, sets a new CartScreenPresenter made from NetComponent's Retrofit and that
 * view into CartListFragment.
 */
package com.norbenex.store.mvp.cart;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.CartListFragment;
import com.norbenex.store.fragment.CartListFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerCartScreenComponent {
  private DaggerCartScreenComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private CartScreenModule cartScreenModule;

    private NetComponent netComponent;

    private Builder() {}

    public Builder cartScreenModule(CartScreenModule cartScreenModule) {
      // A null argument fails here at once with a NullPointerException.
      this.cartScreenModule = Preconditions.checkNotNull(cartScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    public CartScreenComponent build() {
      // A skipped setter makes build() throw an IllegalStateException naming the missing type.
      Preconditions.checkBuilderRequirement(cartScreenModule, CartScreenModule.class);
      Preconditions.checkBuilderRequirement(netComponent, NetComponent.class);
      return new CartScreenComponentImpl(cartScreenModule, netComponent);
    }
  }

  private static final class CartScreenComponentImpl implements CartScreenComponent {
    private final CartScreenComponentImpl cartScreenComponentImpl = this;

    private Provider<CartScreen.View> providesMainScreenContractViewProvider;

    private final NetComponent netComponent;

    private CartScreenComponentImpl(
        CartScreenModule cartScreenModule,
        NetComponent netComponentParam) {

      this.netComponent = netComponentParam;
      initialize(cartScreenModule, netComponentParam);

    }
    
    private CartScreenPresenter cartScreenPresenter() {
      // Each call makes a new presenter, so injecting the same fragment twice gives it a second
      // presenter that shares the cached view. A null Retrofit from netComponent fails here.
      return new CartScreenPresenter(Preconditions.checkNotNullFromComponent(netComponent.retrofit()), providesMainScreenContractViewProvider.get());
    }

    private void initialize(final CartScreenModule cartScreenModule,
        NetComponent netComponentParam) {
      // DoubleCheck asks the module only once and reuses the result for the life of this
      // component.
      this.providesMainScreenContractViewProvider = DoubleCheck.provider(CartScreenModule_ProvidesMainScreenContractViewFactory.create(cartScreenModule));
    }

    @Override
    public void inject(CartListFragment fragment) {
      injectCartListFragment(fragment);
    }

    private CartListFragment injectCartListFragment(CartListFragment instance) {
      CartListFragment_MembersInjector.injectMainPresenter(instance, cartScreenPresenter());
      return instance;
    }
  }
}
