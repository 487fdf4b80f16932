/*
 * Lets the component obtain the module's view on demand. Each get calls the module method again,
 * and caching is left to the provider that wraps this factory.
 */
package com.norbenex.store.mvp.notification;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationScreenModule_ProvidesMainScreenContractViewFactory
    implements Factory<NotificationScreen.View> {
  private final NotificationScreenModule module;

  public NotificationScreenModule_ProvidesMainScreenContractViewFactory(
      NotificationScreenModule module) {
    this.module = module;
  }

  @Override
  public NotificationScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static NotificationScreenModule_ProvidesMainScreenContractViewFactory create(
      NotificationScreenModule module) {
    return new NotificationScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  /**
   * Throws NullPointerException when the module returns null, which happens if the module was
   * built with a null view.
   */
  public static NotificationScreen.View providesMainScreenContractView(
      NotificationScreenModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesMainScreenContractView());
  }
}
