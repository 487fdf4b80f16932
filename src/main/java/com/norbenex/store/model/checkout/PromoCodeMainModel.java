/*
 * Promo code response with a status, a message and the coupon details, which Gson reads from the
 * JSON key details into a single object rather than a list.
 */
package com.norbenex.store.model.checkout;

import com.google.gson.annotations.SerializedName;

public class PromoCodeMainModel {
    private int status;
    private String msg;
    @SerializedName("details")
    private PromoCodeDataModel promoCodeDataModel;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public PromoCodeDataModel getPromoCodeDataModel() {
        return promoCodeDataModel;
    }
}
