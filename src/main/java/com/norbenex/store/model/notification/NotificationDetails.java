/*
 * One notification entry with type, order id, title, message and date, all plain strings. The date
 * is not parsed, so any formatting is left to the caller.
 */
package com.norbenex.store.model.notification;

public class NotificationDetails {
    private String type;
    private String order_id;
    private String title;
    private String message;
    private String date;

    public String getType() {
        return type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
