/*
 * Holds only a numeric status and a message, both read-only.
 */
package com.norbenex.store.model.addressBook.add;

public class AddAddressMainModel {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
