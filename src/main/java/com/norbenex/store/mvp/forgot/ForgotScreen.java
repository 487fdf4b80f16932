/*
 * Contract between the forgot-password view and its presenter: the presenter takes an email and
 * reports back through showError or showResponse.
 */
package com.norbenex.store.mvp.forgot;

import com.norbenex.store.model.forgot.ForgotResponseModel;

public interface ForgotScreen {
    interface View {
        void showError(String message);

        void showResponse(ForgotResponseModel responseModel);
    }

    interface Presenter {
        void doForgot(String email);
    }
}
