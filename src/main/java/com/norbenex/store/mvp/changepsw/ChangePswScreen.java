package com.norbenex.store.mvp.changepsw;

import com.norbenex.store.model.changePsw.ChangePswModel;

public interface ChangePswScreen {

    interface View {
         void showResponse(ChangePswModel model);

         void showError(String message);
    }

    interface Presenter {
        /**
         * The new password, the confirmation and the current password are passed through in that
         * order.
         */
        void changePassword(String password, String cofPassword, String currentPswd);
    }
}
