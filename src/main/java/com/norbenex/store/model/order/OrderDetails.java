package com.norbenex.store.model.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetails implements Parcelable {
    private String orderId;

    public OrderDetails() {
    }

    protected OrderDetails(Parcel in) {
        orderId = in.readString();
    }

    public static final Creator<OrderDetails> CREATOR = new Creator<OrderDetails>() {
        @Override
        public OrderDetails createFromParcel(Parcel in) {
            return new OrderDetails(in);
        }

        @Override
        public OrderDetails[] newArray(int size) {
            return new OrderDetails[size];
        }
    };

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
    }
}
