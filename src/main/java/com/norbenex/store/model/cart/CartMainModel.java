/*
 * Cart response with a status, a message, the cart lines as CartListResult and the delivery
 * settings. The amounts are boxed Double, so a key absent from the JSON leaves them null rather
 * than 0.0, and callers must check for null before unboxing.
 */
package com.norbenex.store.model.cart;

import java.util.List;

public class CartMainModel {
    private int status;
    private String msg;
    private List<CartListResult> details;
    private String delivery_type;
    private Double after_delivery_free;
    private Double delivery_charge;
    private Double minimum_order_amount;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<CartListResult> getDetails() {
        return details;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public Double getAfter_delivery_free() {
        return after_delivery_free;
    }

    public Double getDelivery_charge() {
        return delivery_charge;
    }

    public Double getMinimum_order_amount() {
        return minimum_order_amount;
    }
}
