/*
 * Wishlist response with a status and a message; both the add and the delete wishlist requests
 * return it.
 */
package com.norbenex.store.model.wishlist;

public class WishMainModel {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
