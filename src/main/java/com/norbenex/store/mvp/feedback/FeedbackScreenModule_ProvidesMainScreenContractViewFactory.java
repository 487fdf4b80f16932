/*
 * Factory that reads the feedback view from a FeedbackScreenModule; get delegates to the static
 * method, which calls the module's provider method.
 */
package com.norbenex.store.mvp.feedback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedbackScreenModule_ProvidesMainScreenContractViewFactory
    implements Factory<FeedbackScreen.View> {
  private final FeedbackScreenModule module;

  public FeedbackScreenModule_ProvidesMainScreenContractViewFactory(
      FeedbackScreenModule module) {
    this.module = module;
  }

  @Override
  public FeedbackScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static FeedbackScreenModule_ProvidesMainScreenContractViewFactory create(
      FeedbackScreenModule module) {
    return new FeedbackScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static FeedbackScreen.View providesMainScreenContractView(
      FeedbackScreenModule instance) {
    // NullPointerException is thrown when the module returns null, so a null view fails on first
    // request instead of inside the presenter.
    return Preconditions.checkNotNullFromProvides(instance.providesMainScreenContractView());
  }
}
