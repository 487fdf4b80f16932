package com.norbenex.store.mvp.notification;

import com.norbenex.store.model.notification.NotificationMainModel;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface NotificationScreen {
    /**
     * Callbacks arrive on the Android main thread, since the presenter observes on it.
     */
    interface View {
        void showResponse(NotificationMainModel responseModel);
        void showError(String error);
    }

    interface Presenter {
        void getNotificationList(String user_id, String lng_id);

    }
}
