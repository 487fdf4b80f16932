/*
 * Forgot-password response holding a status code and a message string.
 */
package com.norbenex.store.model.forgot;

public class ForgotResponseModel {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
