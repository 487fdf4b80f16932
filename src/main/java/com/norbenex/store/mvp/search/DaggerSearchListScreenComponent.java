/*
 * Assembles the search screen's injector. A Builder collects a SearchListScreenModule and a
 * NetComponent, and build() refuses to proceed if either was never set. The resulting
 * SearchListScreenComponentImpl injects a SearchFragment with a presenter built from the
 * NetComponent's Retrofit and the module's view. Both setters must be called before build().
 */
package com.norbenex.store.mvp.search;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.SearchFragment;
import com.norbenex.store.fragment.SearchFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

 public final class DaggerSearchListScreenComponent {
  private DaggerSearchListScreenComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SearchListScreenModule searchListScreenModule;

    private NetComponent netComponent;

    private Builder() {}

    public Builder searchListScreenModule(SearchListScreenModule searchListScreenModule) {
      // Null is rejected when the value is set, so the checks in build() only catch a setter that
      // was never called.
      this.searchListScreenModule = Preconditions.checkNotNull(searchListScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the missing class; each build() call produces an
     * independent component over the same module and NetComponent.
     */
    public SearchListScreenComponent build() {
      if (searchListScreenModule == null) {
        throw new IllegalStateException(SearchListScreenModule.class.getCanonicalName() + " must be set");
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new SearchListScreenComponentImpl(searchListScreenModule, netComponent);
    }
  }

  private static final class SearchListScreenComponentImpl implements SearchListScreenComponent {
    private final SearchListScreenComponentImpl searchListScreenComponentImpl = this;

    /**
     * Set once in initialize() and wrapped in DoubleCheck, so the first view the module returns is
     * cached and reused by every presenter from this component.
     */
    private Provider<SearchListPostScreen.View> providesMainScreenContractViewProvider;

    private final NetComponent netComponent;

    private SearchListScreenComponentImpl(SearchListScreenModule searchListScreenModuleParam,
        NetComponent netComponentParam) {
      this.netComponent = netComponentParam;
      initialize(searchListScreenModuleParam, netComponentParam);
    }

    /**
     * Creates a new presenter on each call; checkNotNullFromComponent throws if the NetComponent
     * yields a null Retrofit.
     */
    private SearchListScreenPresenter searchListScreenPresenter() {
      return new SearchListScreenPresenter(
          Preconditions.checkNotNullFromComponent(netComponent.retrofit()), providesMainScreenContractViewProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SearchListScreenModule searchListScreenModuleParam,
        final NetComponent netComponentParam) {
      // Called from the constructor, so the view provider is ready before inject can run.
      this.providesMainScreenContractViewProvider = DoubleCheck.provider(SearchListScreenModule_ProvidesMainScreenContractViewFactory.create(searchListScreenModuleParam));
    }

    @Override
    public void inject(SearchFragment searchFragment) {
      injectSearchFragment(searchFragment);
    }

    /**
     * Gives the fragment a fresh presenter through its member injector and returns the same
     * fragment.
     */
    private SearchFragment injectSearchFragment(SearchFragment instance) {
      SearchFragment_MembersInjector.injectMainPresenter(instance, searchListScreenPresenter());
      return instance;
    }
  }
}
