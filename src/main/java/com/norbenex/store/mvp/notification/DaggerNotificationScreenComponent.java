/*
 * Builds and wires the notification screen's object graph. A caller gets a Builder, supplies a
 * NotificationScreenModule holding the view and a NetComponent supplying Retrofit, then calls
 * build. The component's inject call creates a fresh NotificationScreenPresenter from that
 * Retrofit and the module's view, and hands it to the fragment. The view is read through a caching
 * provider, so every presenter made by one component shares the same view instance.
 */
package com.norbenex.store.mvp.notification;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.NotificationListFragment;
import com.norbenex.store.fragment.NotificationListFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNotificationScreenComponent {
  private DaggerNotificationScreenComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  private static final class NotificationScreenComponentImpl implements NotificationScreenComponent {
    private final NotificationScreenComponentImpl notificationScreenComponentImpl = this;

    /**
     * Wrapped by DoubleCheck in initialize, so the module's view method runs at most once per
     * component and later get calls return that first result.
     */
    private Provider<NotificationScreen.View> providesMainScreenContractViewProvider;

    private final NetComponent netComponent;

    private NotificationScreenComponentImpl(NotificationScreenModule notificationScreenModuleParam,
        NetComponent netComponentParam) {

      this.netComponent = netComponentParam;
      initialize(notificationScreenModuleParam, netComponentParam);

    }


    /**
     * Not scoped, so each call builds a new presenter. Throws NullPointerException if the
     * NetComponent returns a null Retrofit.
     */
    private NotificationScreenPresenter notificationScreenPresenter() {
      return new NotificationScreenPresenter(
          Preconditions
              .checkNotNullFromComponent(this.netComponent.retrofit()),
              providesMainScreenContractViewProvider.get());
    }

    /**
     * Must run from the constructor before any injection, since notificationScreenPresenter
     * dereferences this provider.
     */
    private void initialize(final NotificationScreenModule notificationScreenModuleParam,
        final NetComponent netComponentParam) {
      this.providesMainScreenContractViewProvider = DoubleCheck
          .provider(NotificationScreenModule_ProvidesMainScreenContractViewFactory
              .create(notificationScreenModuleParam));
    }

    @Override
    public void inject(NotificationListFragment fragment) {
      injectNotificationListFragment(fragment);
    }

    private NotificationListFragment injectNotificationListFragment(
        NotificationListFragment instance) {
      NotificationListFragment_MembersInjector.injectMainPresenter(instance,
          notificationScreenPresenter());
      return instance;
    }
  }

  public static final class Builder {
    private NotificationScreenModule notificationScreenModule;

    private NetComponent netComponent;

    private Builder() {
    }

    public Builder notificationScreenModule(NotificationScreenModule notificationScreenModule) {
      this.notificationScreenModule = Preconditions.checkNotNull(notificationScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if either setter was never called; the setters already reject
     * null arguments with NullPointerException.
     */
    public NotificationScreenComponent build() {
      Preconditions.checkBuilderRequirement(notificationScreenModule,
          NotificationScreenModule.class);
      Preconditions.checkBuilderRequirement(netComponent, NetComponent.class);
      return new NotificationScreenComponentImpl(notificationScreenModule, netComponent);
    }
  }
}
