/*
 * Fills the presenter field of the feedback dialog. injectMembers asks the stored Provider for a
 * presenter and writes it straight into the package-visible field, which is why that field cannot
 * be private. create is a static factory equal to calling the constructor.
 */
package com.norbenex.store.dialog;

import com.norbenex.store.mvp.feedback.FeedbackScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogFragmentFeedback_MembersInjector implements MembersInjector<DialogFragmentFeedback> {
    private final Provider<FeedbackScreenPresenter> mainPresenterProvider;

    public DialogFragmentFeedback_MembersInjector(Provider<FeedbackScreenPresenter> mainPresenterProvider) {
        this.mainPresenterProvider = mainPresenterProvider;
    }

    public static MembersInjector<DialogFragmentFeedback> create(Provider<FeedbackScreenPresenter> mainPresenterProvider) {
        return new DialogFragmentFeedback_MembersInjector(mainPresenterProvider);
    }

    @Override
    public void injectMembers(DialogFragmentFeedback instance) {
        injectMainPresenter(instance, this.mainPresenterProvider.get());
    }

    /**
     * Static, so a caller can set the field without an injector instance. It overwrites any value
     * already there.
     */
    public static void injectMainPresenter(DialogFragmentFeedback instance, FeedbackScreenPresenter mainPresenter) {
        instance.mainPresenter = mainPresenter;
    }
}
