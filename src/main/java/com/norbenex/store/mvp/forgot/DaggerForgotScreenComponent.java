/*
 * Builds the forgot-password screen's objects and uses them to fill a DialogFragmentForgotPsw with
 * its presenter. A caller passes a ForgotScreenModule and a NetComponent to the Builder, and
 * build() checks that both are set before creating the component. Each inject call then makes a
 * ForgotScreenPresenter from the NetComponent's Retrofit and the view held by the module, and sets
 * it on the dialog.
 */
package com.norbenex.store.mvp.forgot;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.dialog.DialogFragmentForgotPsw;
import com.norbenex.store.dialog.DialogFragmentForgotPsw_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerForgotScreenComponent {
  private DaggerForgotScreenComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ForgotScreenModule forgotScreenModule;

    private NetComponent netComponent;

    private Builder() {}

    public Builder forgotScreenModule(ForgotScreenModule forgotScreenModule) {
      // Passing null throws NullPointerException at once; if this setter is never called, build()
      // catches that instead.
      this.forgotScreenModule = Preconditions.checkNotNull(forgotScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    public ForgotScreenComponent build() {
      // Both setters must be called before build(); if either is left unset,
      // checkBuilderRequirement throws IllegalStateException naming the missing class.
      Preconditions.checkBuilderRequirement(forgotScreenModule, ForgotScreenModule.class);
      Preconditions.checkBuilderRequirement(netComponent, NetComponent.class);
      return new ForgotScreenComponentImpl(forgotScreenModule, netComponent);
    }
  }

  private static final class ForgotScreenComponentImpl implements ForgotScreenComponent {
    private final ForgotScreenComponentImpl forgotScreenComponentImpl = this;

    /**
     * Wrapped in DoubleCheck, so the module's view is fetched once and the same instance is
     * returned for the life of this component.
     */
    private Provider<ForgotScreen.View> providesMainScreenContractViewProvider;

    private final NetComponent netComponent;

    private ForgotScreenComponentImpl(ForgotScreenModule forgotScreenModule,
        NetComponent netComponentParam) {
      this.netComponent = netComponentParam;
      // The constructor runs initialize so that the view provider exists before any inject call
      // reads it.
      initialize(forgotScreenModule, netComponentParam);

    }

    private ForgotScreenPresenter forgotScreenPresenter() {
      // Builds a new presenter on every call, while the view comes from the cached provider; a
      // null Retrofit from the NetComponent throws NullPointerException here.
      return new ForgotScreenPresenter(Preconditions.checkNotNullFromComponent(netComponent.retrofit()), providesMainScreenContractViewProvider.get());
    }

    private void initialize(final ForgotScreenModule forgotScreenModule,
        final NetComponent netComponentParam) {
      this.providesMainScreenContractViewProvider = DoubleCheck.provider(ForgotScreenModule_ProvidesMainScreenContractViewFactory.create(forgotScreenModule));
    }

    @Override
    public void inject(DialogFragmentForgotPsw dialogFragmentForgotPsw) {
      injectDialogFragmentForgotPsw(dialogFragmentForgotPsw);
    }

    private DialogFragmentForgotPsw injectDialogFragmentForgotPsw(
        DialogFragmentForgotPsw instance) {
      // Sets the dialog's presenter member; inject ignores the returned instance.
      DialogFragmentForgotPsw_MembersInjector.injectMainPresenter(instance, forgotScreenPresenter());
      return instance;
    }
  }
}
