/*
 * Assembles the profile screen's injector. A Builder collects a ProfileScreenModule and a
 * NetComponent, and build() refuses to proceed if either was never set. The resulting
 * ProfileScreenComponentImpl injects a DialogFragmentProfile with a presenter built from the
 * NetComponent's Retrofit and the module's view. Both setters must be called before build().
 */
package com.norbenex.store.mvp.profile;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.dialog.DialogFragmentProfile;
import com.norbenex.store.dialog.DialogFragmentProfile_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

 public final class DaggerProfileScreenComponent {
  private DaggerProfileScreenComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ProfileScreenModule profileScreenModule;

    private NetComponent netComponent;

    private Builder() {}

    public Builder profileScreenModule(ProfileScreenModule profileScreenModule) {
      // Null is rejected when the value is set, so the checks in build() only catch a setter that
      // was never called.
      this.profileScreenModule = Preconditions.checkNotNull(profileScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the missing class; calling build() twice gives two
     * separate components that share the same module and NetComponent.
     */
    public ProfileScreenComponent build() {
      if (profileScreenModule == null) {
        throw new IllegalStateException(ProfileScreenModule.class.getCanonicalName() + " must be set");
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new ProfileScreenComponentImpl(profileScreenModule, netComponent);
    }
  }

  private static final class ProfileScreenComponentImpl implements ProfileScreenComponent {
    private final ProfileScreenComponentImpl profileScreenComponentImpl = this;

    /**
     * Set once in initialize() and wrapped in DoubleCheck, so the first view the module returns is
     * cached and handed to every presenter this component creates.
     */
    private Provider<ProfileScreen.View> providesMainScreenContractViewProvider;

    private final NetComponent netComponent;

    private ProfileScreenComponentImpl(ProfileScreenModule profileScreenModuleParam,
        NetComponent netComponentParam) {
      this.netComponent = netComponentParam;
      initialize(profileScreenModuleParam, netComponentParam);
    }

    /**
     * Builds a new presenter on each call rather than caching one; checkNotNullFromComponent
     * throws if the NetComponent returns a null Retrofit.
     */
    private ProfileScreenPresenter profileScreenPresenter() {
      return new ProfileScreenPresenter(
          Preconditions.checkNotNullFromComponent(netComponent.retrofit()), providesMainScreenContractViewProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ProfileScreenModule profileScreenModuleParam,
        final NetComponent netComponentParam) {
      // Runs from the constructor, so the view provider exists before any inject call can ask for
      // a presenter.
      this.providesMainScreenContractViewProvider = DoubleCheck.provider(ProfileScreenModule_ProvidesMainScreenContractViewFactory.create(profileScreenModuleParam));
    }

    @Override
    public void inject(DialogFragmentProfile dialogFragmentProfile) {
      injectDialogFragmentProfile(dialogFragmentProfile);
    }

    /**
     * Hands a fresh presenter to the fragment's member injector and returns the same fragment
     * instance.
     */
    private DialogFragmentProfile injectDialogFragmentProfile(
        DialogFragmentProfile instance) {
      DialogFragmentProfile_MembersInjector.injectMainPresenter(instance, profileScreenPresenter());
      return instance;
    }
  }
}
