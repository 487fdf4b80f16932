/*
 * Delivery date response with a status, a message, a datetime string and the DeliveryDateList
 * entries, which Gson reads from the key details. Both date values stay as unparsed strings.
 */
package com.norbenex.store.model.slote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeliveryDateResponse {
    private int status;
    private String msg;
    private String datetime;
    @SerializedName("details")
    private List<DeliveryDateList> deliveryDateList;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getDatetime() {
        return datetime;
    }

    public List<DeliveryDateList> getDeliveryDateList() {
        return deliveryDateList;
    }
}
