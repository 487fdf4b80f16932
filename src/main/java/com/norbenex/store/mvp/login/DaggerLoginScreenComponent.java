/*
 * Builds the login screen's objects and uses them to fill a LoginSignUpFragment with a
 * LoginScreenPresenter. The Builder collects a LoginScreenModule and a NetComponent, and build()
 * requires both. Each inject call then makes a presenter from the NetComponent's Retrofit and the
 * view held by the module.
 */
package com.norbenex.store.mvp.login;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.LoginSignUpFragment;
import com.norbenex.store.fragment.LoginSignUpFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginScreenComponent {
  private DaggerLoginScreenComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private LoginScreenModule loginScreenModule;

    private NetComponent netComponent;

    private Builder() {}

    public Builder loginScreenModule(LoginScreenModule loginScreenModule) {
      // A null argument throws NullPointerException right away.
      this.loginScreenModule = Preconditions.checkNotNull(loginScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    public LoginScreenComponent build() {
      // Calling build() before either setter has been called throws IllegalStateException naming
      // the missing type.
      Preconditions.checkBuilderRequirement(loginScreenModule, LoginScreenModule.class);
      Preconditions.checkBuilderRequirement(netComponent, NetComponent.class);
      return new LoginScreenComponentImpl(loginScreenModule, netComponent);
    }
  }

  private static final class LoginScreenComponentImpl implements LoginScreenComponent {
    private final LoginScreenComponentImpl loginScreenComponentImpl = this;

    /**
     * DoubleCheck caches the first view it gets, so every presenter this component builds shares
     * one view instance.
     */
    private Provider<LoginScreen.View> providesMainScreenContractViewProvider;

    private final NetComponent netComponent;

    private LoginScreenComponentImpl(LoginScreenModule loginScreenModule,
        NetComponent netComponentParam) {
      this.netComponent = netComponentParam;
      // Must run before any inject call, since loginScreenPresenter reads the provider it sets.
      initialize(loginScreenModule, netComponentParam);

    }

    private LoginScreenPresenter loginScreenPresenter() {
      // Each call builds a fresh presenter; if the NetComponent returns a null Retrofit, a
      // NullPointerException is thrown before construction.
      return new LoginScreenPresenter(Preconditions.checkNotNullFromComponent(netComponent.retrofit()), providesMainScreenContractViewProvider.get());
    }

    private void initialize(final LoginScreenModule loginScreenModule,
        final NetComponent netComponentParam) {
      this.providesMainScreenContractViewProvider = DoubleCheck.provider(LoginScreenModule_ProvidesMainScreenContractViewFactory.create(loginScreenModule));
    }

    @Override
    public void inject(LoginSignUpFragment loginSignUpFragment) {
      // Injecting the same fragment twice replaces its presenter with a new one bound to the same
      // view.
      injectLoginSignUpFragment(loginSignUpFragment);
    }

    private LoginSignUpFragment injectLoginSignUpFragment(LoginSignUpFragment instance) {
      LoginSignUpFragment_MembersInjector.injectMainPresenter(instance, loginScreenPresenter());
      return instance;
    }
  }
}
