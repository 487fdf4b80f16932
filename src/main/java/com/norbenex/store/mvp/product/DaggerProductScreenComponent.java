/*
 * Builds the product screen's object graph for three fragments: the list, details and wish list
 * fragments. A caller passes a ProductScreenModule holding the view and a NetComponent supplying
 * Retrofit to the Builder. build then returns a component whose inject overloads each give the
 * fragment its own new ProductScreenPresenter. The view provider caches its first result, so all
 * presenters from one component talk to the same view.
 */
package com.norbenex.store.mvp.product;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.ProductDetailsFragment;
import com.norbenex.store.fragment.ProductDetailsFragment_MembersInjector;
import com.norbenex.store.fragment.ProductListFragment;
import com.norbenex.store.fragment.ProductListFragment_MembersInjector;
import com.norbenex.store.fragment.WishListFragment;
import com.norbenex.store.fragment.WishListFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerProductScreenComponent {
  private DaggerProductScreenComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  private static final class ProductScreenComponentImpl implements ProductScreenComponent {
    private final ProductScreenComponentImpl productScreenComponentImpl = this;

    /**
     * DoubleCheck makes the module method run once per component, and the view it returns is
     * reused for every injected fragment.
     */
    private Provider<ProductScreen.View> providesMainScreenContractViewProvider;

    private final NetComponent netComponent;

    private ProductScreenComponentImpl(ProductScreenModule productScreenModuleParam,
        NetComponent netComponentParam) {

      this.netComponent = netComponentParam;
      initialize(productScreenModuleParam, netComponentParam);

    }

    /**
     * Called once per injection, so list, details and wish list fragments injected by the same
     * component hold distinct presenters. Throws NullPointerException if Retrofit from the
     * NetComponent is null.
     */
    private ProductScreenPresenter productScreenPresenter() {
      return new ProductScreenPresenter(
          Preconditions.checkNotNullFromComponent(this.netComponent.retrofit()),
          providesMainScreenContractViewProvider.get());
    }

    /**
     * Runs in the constructor so the provider exists before any inject overload reaches
     * productScreenPresenter.
     */
    private void initialize(final ProductScreenModule productScreenModuleParam,
        final NetComponent netComponentParam) {
      this.providesMainScreenContractViewProvider = DoubleCheck.provider(
          ProductScreenModule_ProvidesMainScreenContractViewFactory
              .create(productScreenModuleParam));
    }

    /**
     * Each inject overload sets only the fragment's presenter through its members injector.
     */
    @Override
    public void inject(ProductListFragment fragment) {
      injectProductListFragment(fragment);
    }

    @Override
    public void inject(ProductDetailsFragment fragment) {
      injectProductDetailsFragment(fragment);
    }

    @Override
    public void inject(WishListFragment fragment) {
      injectWishListFragment(fragment);
    }

    private ProductListFragment injectProductListFragment(ProductListFragment instance) {
      ProductListFragment_MembersInjector.injectMainPresenter(instance,
          productScreenPresenter());
      return instance;
    }

    private ProductDetailsFragment injectProductDetailsFragment(ProductDetailsFragment instance) {
      ProductDetailsFragment_MembersInjector.injectMainPresenter(instance,
          productScreenPresenter());
      return instance;
    }

    private WishListFragment injectWishListFragment(WishListFragment instance) {
      WishListFragment_MembersInjector.injectMainPresenter(instance, productScreenPresenter());
      return instance;
    }
  }

  public static final class Builder {
    private ProductScreenModule productScreenModule;

    private NetComponent netComponent;

    private Builder() {
    }

    public Builder productScreenModule(ProductScreenModule productScreenModule) {
      this.productScreenModule = Preconditions.checkNotNull(productScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if the module or NetComponent setter was skipped. The setters
     * already refuse null arguments with NullPointerException.
     */
    public ProductScreenComponent build() {
      Preconditions.checkBuilderRequirement(productScreenModule, ProductScreenModule.class);
      Preconditions.checkBuilderRequirement(netComponent, NetComponent.class);
      return new ProductScreenComponentImpl(productScreenModule, netComponent);
    }
  }
}
