/*
 * Fills the presenter field of the password-change dialog. injectMembers asks the stored Provider
 * for a presenter and writes it straight into the package-visible field, which is why that field
 * cannot be private. create is a static factory equal to calling the constructor.
 */
package com.norbenex.store.dialog;

import com.norbenex.store.mvp.changepsw.ChangePswScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogFragmentChangePsw_MembersInjector implements MembersInjector<DialogFragmentChangePsw> {
    private final Provider<ChangePswScreenPresenter> mainPresenterProvider;

    public DialogFragmentChangePsw_MembersInjector(Provider<ChangePswScreenPresenter> mainPresenterProvider) {
        this.mainPresenterProvider = mainPresenterProvider;
    }

    public static MembersInjector<DialogFragmentChangePsw> create(Provider<ChangePswScreenPresenter> mainPresenterProvider) {
        return new DialogFragmentChangePsw_MembersInjector(mainPresenterProvider);
    }

    @Override
    public void injectMembers(DialogFragmentChangePsw instance) {
        injectMainPresenter(instance, this.mainPresenterProvider.get());
    }

    /**
     * Static, so a caller can set the field without an injector instance. It overwrites any value
     * already there.
     */
    public static void injectMainPresenter(DialogFragmentChangePsw instance, ChangePswScreenPresenter mainPresenter) {
        instance.mainPresenter = mainPresenter;
    }
}
