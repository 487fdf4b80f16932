/*
 * One delivery date string, read from the JSON key delivery_date and not parsed into a date type.
 */
package com.norbenex.store.model.slote;

import com.google.gson.annotations.SerializedName;

public class DeliveryDateList {
    @SerializedName("delivery_date")
    private String deliveryDate;

    public String getDeliveryDate() {
        return deliveryDate;
    }
}
