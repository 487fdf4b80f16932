/*
 * Holds only the integer status of a cart delete response.
 */
package com.norbenex.store.model.cart;

public class CartDeleteModel {
    private int status;

    public int getStatus() {
        return status;
    }
}
