/*
 * Builds the object graph that gives the Wallet fragment its presenter. The Builder requires a
 * WalletScreenModule and a NetComponent before build(). The private implementation caches the
 * module's View once through DoubleCheck. Each inject creates a new WalletScreenPresenter from
 * NetComponent's Retrofit and that View.
 */
package com.norbenex.store.mvp.wallet;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.Wallet;
import com.norbenex.store.fragment.Wallet_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWalletScreenComponent {
  private DaggerWalletScreenComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private WalletScreenModule walletScreenModule;

    private NetComponent netComponent;

    private Builder() {
    }

    public Builder walletScreenModule(WalletScreenModule walletScreenModule) {
      // Null fails here immediately, so build() only reports setters that were never called.
      this.walletScreenModule = Preconditions.checkNotNull(walletScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    /**
     * Throws IllegalStateException with the missing type's name if either dependency is absent.
     * Otherwise each call returns a new component over the same inputs.
     */
    public WalletScreenComponent build() {
      if (walletScreenModule == null) {
        throw new IllegalStateException(WalletScreenModule.class.getCanonicalName() + " must be set");
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new WalletScreenComponentImpl(walletScreenModule, netComponent);
    }
  }

  private static final class WalletScreenComponentImpl implements WalletScreenComponent {
    private final NetComponent netComponent;

    private final WalletScreenComponentImpl walletScreenComponentImpl = this;

    private Provider<WalletScreen.View> providesMainScreenContractViewProvider;

    private WalletScreenComponentImpl(WalletScreenModule walletScreenModuleParam,
        NetComponent netComponentParam) {
      this.netComponent = netComponentParam;
      initialize(walletScreenModuleParam, netComponentParam);
    }

    private WalletScreenPresenter walletScreenPresenter() {
      // Not cached: every injection gets its own presenter. The Retrofit instance from
      // NetComponent is checked for null on each call.
      return new WalletScreenPresenter(Preconditions.checkNotNullFromComponent(netComponent.retrofit()), providesMainScreenContractViewProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final WalletScreenModule walletScreenModuleParam,
        final NetComponent netComponentParam) {
      // The DoubleCheck wrapper makes the module method run at most once per component, which
      // keeps the View single under @CustomScope.
      this.providesMainScreenContractViewProvider = DoubleCheck.provider(WalletScreenModule_ProvidesMainScreenContractViewFactory.create(walletScreenModuleParam));
    }

    @Override
    public void inject(Wallet wallet) {
      injectWallet(wallet);
    }

    private Wallet injectWallet(Wallet instance) {
      // Sets the Wallet fragment's presenter field; repeated inject calls replace it with a fresh
      // presenter.
      Wallet_MembersInjector.injectMainPresenter(instance, walletScreenPresenter());
      return instance;
    }
  }
}
