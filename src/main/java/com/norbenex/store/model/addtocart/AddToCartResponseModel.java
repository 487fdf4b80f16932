/*
 * Holds only the integer status returned after an add-to-cart request.
 */
package com.norbenex.store.model.addtocart;

public class AddToCartResponseModel {
    private int status;

    public int getStatus() {
        return status;
    }
}
