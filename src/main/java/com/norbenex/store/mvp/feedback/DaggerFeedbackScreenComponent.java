/*
 * Builds the feedback component. The builder takes a FeedbackScreenModule and a NetComponent,
 * refuses nulls, and fails at build if either is missing. The private implementation memoizes the
 * module's view through a double-checked provider. On each inject it creates a
 * FeedbackScreenPresenter from NetComponent's Retrofit and that view, and sets it on
 * DialogFragmentFeedback.
 */
package com.norbenex.store.mvp.feedback;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.dialog.DialogFragmentFeedback;
import com.norbenex.store.dialog.DialogFragmentFeedback_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFeedbackScreenComponent {
  private DaggerFeedbackScreenComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private FeedbackScreenModule feedbackScreenModule;

    private NetComponent netComponent;

    private Builder() {}

    public Builder feedbackScreenModule(FeedbackScreenModule feedbackScreenModule) {
      // Passing null throws NullPointerException immediately instead of storing it.
      this.feedbackScreenModule = Preconditions.checkNotNull(feedbackScreenModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      // The same null check applies to the network component.
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    public FeedbackScreenComponent build() {
      // Throws IllegalStateException naming the class when a setter was skipped, so both
      // dependencies are required.
      Preconditions.checkBuilderRequirement(feedbackScreenModule, FeedbackScreenModule.class);
      Preconditions.checkBuilderRequirement(netComponent, NetComponent.class);
      return new FeedbackScreenComponentImpl(feedbackScreenModule, netComponent);
    }
  }

  private static final class FeedbackScreenComponentImpl implements FeedbackScreenComponent {
    private final NetComponent netComponent;

    private final FeedbackScreenComponentImpl feedbackScreenComponentImpl = this;

    private Provider<FeedbackScreen.View> providesMainScreenContractViewProvider;

    private FeedbackScreenComponentImpl(
        FeedbackScreenModule feedbackScreenModuleParam, NetComponent netComponentParam) {
      this.netComponent = netComponentParam;
      initialize(feedbackScreenModuleParam, netComponentParam);
    }

    private FeedbackScreenPresenter feedbackScreenPresenter() {
      // A fresh presenter per call; a null Retrofit from NetComponent triggers
      // NullPointerException through checkNotNullFromComponent.
      return new FeedbackScreenPresenter(Preconditions.checkNotNullFromComponent(netComponent.retrofit()), providesMainScreenContractViewProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(
        final FeedbackScreenModule feedbackScreenModuleParam,
        final NetComponent netComponentParam) {
      // Wrapping the factory in DoubleCheck makes the view a single instance for the life of this
      // component.
      this.providesMainScreenContractViewProvider =
          DoubleCheck.provider(FeedbackScreenModule_ProvidesMainScreenContractViewFactory.create(feedbackScreenModuleParam));
    }

    @Override
    public void inject(DialogFragmentFeedback aFragment) {
      injectDialogFragmentFeedback(aFragment);
    }

    private DialogFragmentFeedback injectDialogFragmentFeedback(DialogFragmentFeedback instance) {
      // Sets the dialog's presenter field; calling inject again swaps in a new presenter instance.
      DialogFragmentFeedback_MembersInjector.injectMainPresenter(instance, feedbackScreenPresenter());
      return instance;
    }
  }
}
