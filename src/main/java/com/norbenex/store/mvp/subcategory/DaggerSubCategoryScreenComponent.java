/*
 * Builds the object graph that gives a SubcategoryFragment its presenter. The Builder takes a
 * SubCategoryScreenModule and a NetComponent, and build() requires both and passes them to a
 * private implementation. That implementation wraps the module's View binding in a DoubleCheck
 * provider once, at construction. Each inject call then builds a new SubCategoryScreenPresenter
 * from NetComponent's Retrofit and that cached View, and stores it in the fragment.
 */
package com.norbenex.store.mvp.subcategory;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.SubcategoryFragment;
import com.norbenex.store.fragment.SubcategoryFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSubCategoryScreenComponent {
  private DaggerSubCategoryScreenComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SubCategoryScreenModule subCategoryScreenModule;

    private NetComponent netComponent;

    private Builder() {
    }

    public Builder subCategoryScreenModule(SubCategoryScreenModule subCategoryScreenModule) {
      // Null is rejected here at once, so build() can only fail for a setter that was never
      // called.
      this.subCategoryScreenModule = Preconditions.checkNotNull(subCategoryScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    /**
     * Both setters must have been called first, or this throws IllegalStateException naming the
     * missing type. Each call returns a separate component over the same module and NetComponent.
     */
    public SubCategoryScreenComponent build() {
      if (subCategoryScreenModule == null) {
        throw new IllegalStateException(SubCategoryScreenModule.class.getCanonicalName() + " must be set");
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new SubCategoryScreenComponentImpl(subCategoryScreenModule, netComponent);
    }
  }

  private static final class SubCategoryScreenComponentImpl implements SubCategoryScreenComponent {
    private final NetComponent netComponent;

    private final SubCategoryScreenComponentImpl subCategoryScreenComponentImpl = this;

    private Provider<SubCategoryScreen.View> providesMainScreenContractViewProvider;

    private SubCategoryScreenComponentImpl(SubCategoryScreenModule subCategoryScreenModuleParam,
        NetComponent netComponentParam) {
      this.netComponent = netComponentParam;
      initialize(subCategoryScreenModuleParam, netComponentParam);
    }

    private SubCategoryScreenPresenter subCategoryScreenPresenter() {
      // Builds a new presenter on every call. Retrofit is fetched from NetComponent each time and
      // must not be null, and the View comes from the cached provider.
      return new SubCategoryScreenPresenter(Preconditions.checkNotNullFromComponent(netComponent.retrofit()), providesMainScreenContractViewProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SubCategoryScreenModule subCategoryScreenModuleParam,
        final NetComponent netComponentParam) {
      // DoubleCheck caches the first result, so the module method runs at most once per component,
      // matching its @CustomScope.
      this.providesMainScreenContractViewProvider = DoubleCheck.provider(SubCategoryScreenModule_ProvidesMainScreenContractViewFactory.create(subCategoryScreenModuleParam));
    }

    @Override
    public void inject(SubcategoryFragment subcategoryFragment) {
      injectSubcategoryFragment(subcategoryFragment);
    }

    private SubcategoryFragment injectSubcategoryFragment(SubcategoryFragment instance) {
      // Sets the fragment's presenter through its members injector. Calling inject twice gives the
      // fragment a second, separate presenter that shares the same View.
      SubcategoryFragment_MembersInjector.injectMainPresenter(instance, subCategoryScreenPresenter());
      return instance;
    }
  }
}
