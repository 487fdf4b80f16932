/*
 * Holds only the integer status of a password change response.
 */
package com.norbenex.store.model.changePsw;

public class ChangePswModel {
    private int status;

    public int getStatus() {
        return status;
    }
}
