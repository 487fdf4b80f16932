/*
 * Fills the presenter field of the forgot-password dialog. injectMembers asks the stored Provider
 * for a presenter and writes it straight into the package-visible field, which is why that field
 * cannot be private. create is a static factory equal to calling the constructor.
 */
package com.norbenex.store.dialog;

import com.norbenex.store.mvp.forgot.ForgotScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogFragmentForgotPsw_MembersInjector implements MembersInjector<DialogFragmentForgotPsw> {
    private final Provider<ForgotScreenPresenter> mainPresenterProvider;

    public DialogFragmentForgotPsw_MembersInjector(Provider<ForgotScreenPresenter> mainPresenterProvider) {
        this.mainPresenterProvider = mainPresenterProvider;
    }

    public static MembersInjector<DialogFragmentForgotPsw> create(Provider<ForgotScreenPresenter> mainPresenterProvider) {
        return new DialogFragmentForgotPsw_MembersInjector(mainPresenterProvider);
    }

    @Override
    public void injectMembers(DialogFragmentForgotPsw instance) {
        injectMainPresenter(instance, this.mainPresenterProvider.get());
    }

    /**
     * Static, so a caller can set the field without an injector instance. It overwrites any value
     * already there.
     */
    public static void injectMainPresenter(DialogFragmentForgotPsw instance, ForgotScreenPresenter mainPresenter) {
        instance.mainPresenter = mainPresenter;
    }
}
