/*
 * Assembles the password-change component and injects DialogFragmentChangePsw. The builder needs
 * both a ChangePswScreenModule and a NetComponent before build. The implementation wraps the
 * module's view in a DoubleCheck provider so the same view is reused. Each inject call builds a
 * new ChangePswScreenPresenter from NetComponent's Retrofit and that view, then sets it on the
 * fragment through the members injector.
 */
package com.norbenex.store.mvp.changepsw;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.dialog.DialogFragmentChangePsw;
import com.norbenex.store.dialog.DialogFragmentChangePsw_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerChangePswScreenComponent {
  private DaggerChangePswScreenComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  private static final class ChangePswScreenComponentImpl implements ChangePswScreenComponent {
    private final ChangePswScreenComponentImpl changePswScreenComponentImpl;

    private Provider<ChangePswScreen.View> providesMainScreenContractViewProvider;

    private final NetComponent netComponent;

    private ChangePswScreenComponentImpl(Builder builder) {
      this.changePswScreenComponentImpl = this;
      // Kept so that every presenter built later can fetch Retrofit from the NetComponent.
      this.netComponent = builder.netComponent;
      initialize(builder);

    }

    private ChangePswScreenPresenter changePswScreenPresenter() {
      // Throws a NullPointerException if NetComponent returns a null Retrofit. Each call makes a
      // new presenter, while the view comes from the cached provider.
      return new ChangePswScreenPresenter(Preconditions.checkNotNullFromComponent(netComponent.retrofit()), providesMainScreenContractViewProvider.get());
    }

    private void initialize(final Builder builder) {
      // DoubleCheck caches the first result, so every presenter this component builds shares one
      // view instance.
      this.providesMainScreenContractViewProvider = DoubleCheck.provider(ChangePswScreenModule_ProvidesMainScreenContractViewFactory.create(builder.changePswScreenModule));
    }

    @Override
    public void inject(DialogFragmentChangePsw dialogFragmentChangePsw) {
      injectDialogFragmentChangePsw(dialogFragmentChangePsw);
    }

    private DialogFragmentChangePsw injectDialogFragmentChangePsw(DialogFragmentChangePsw instance) {
      // Each inject call assigns a newly built presenter, so injecting the same fragment twice
      // replaces its earlier presenter.
      DialogFragmentChangePsw_MembersInjector.injectMainPresenter(instance, changePswScreenPresenter());
      return instance;
    }
  }

  public static final class Builder {
    private ChangePswScreenModule changePswScreenModule;

    private NetComponent netComponent;

    private Builder() {
    }

    public Builder changePswScreenModule(ChangePswScreenModule changePswScreenModule) {
      this.changePswScreenModule = Preconditions.checkNotNull(changePswScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    public ChangePswScreenComponent build() {
      // If either the module or the NetComponent is missing, build throws an IllegalStateException
      // naming the absent class.
      Preconditions.checkBuilderRequirement(changePswScreenModule, ChangePswScreenModule.class);
      Preconditions.checkBuilderRequirement(netComponent, NetComponent.class);
      return new ChangePswScreenComponentImpl(this);
    }
  }
}
