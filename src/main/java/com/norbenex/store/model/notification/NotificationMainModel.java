/*
 * Notification response with a status code and the list of NotificationDetails; the list stays
 * null when the details key is absent.
 */
package com.norbenex.store.model.notification;

import java.util.List;

public class NotificationMainModel {
    private int status;
    private List<NotificationDetails> details;

    public int getStatus() {
        return status;
    }

    public List<NotificationDetails> getDetails() {
        return details;
    }
}
