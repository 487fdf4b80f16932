/*
 * Coupon details from a promo code response; the discount amount and the coupon id are kept as
 * strings, not numbers.
 */
package com.norbenex.store.model.checkout;

public class PromoCodeDataModel {
    private String discount_amount;
    private String coupon_id;
    private String description;

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getDescription() {
        return description;
    }
}
