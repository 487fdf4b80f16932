/*
 * Holds only a message string, read through its getter.
 */
package com.norbenex.store.model.WalletModel;

public class AddAmount {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
