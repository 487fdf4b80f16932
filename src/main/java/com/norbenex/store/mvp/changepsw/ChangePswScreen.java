package com.norbenex.store.mvp.changepsw;

import com.norbenex.store.model.changePsw.ChangePswModel;

public interface ChangePswScreen {

    interface View {
         void showResponse(ChangePswModel model);

         void showError(String message);
    }

    interface Presenter {
        /**
         * The current password, the new password and the user id are passed through in that order.
         */
        void changePassword(String oldPassword, String newPassword, String user_id);
    }
}
