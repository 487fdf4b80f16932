/*
 * Read-only registration reply: a numeric status, a message and the same Details type the login
 * reply uses.
 */
package com.norbenex.store.model.Register;

import com.norbenex.store.model.login.LoginResponseModel;

public class RegisterResponsMainModel {
    private int status;
    private String msg;
    /**
     * Has no setter, so it is filled from outside the class, not through this API.
     */
    private LoginResponseModel.Details details;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public LoginResponseModel.Details getDetails() {
        return details;
    }
}
