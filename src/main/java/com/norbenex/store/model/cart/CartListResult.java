/*
 * One cart line as parsed from JSON, with every value kept as a string, including quantity and
 * prices. Gson maps the cart_id, cat_id, product_name and product_qty keys onto differently named
 * fields, and the other keys match their field names. The class is Parcelable so a line can be
 * passed between Android components. The Parcel constructor must read the twelve strings in
 * exactly the order writeToParcel writes them.
 */
package com.norbenex.store.model.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CartListResult implements Parcelable {
    @SerializedName("cart_id")
    private String cartId;
    private String product_id;
    private String variant_id;
    @SerializedName("cat_id")
    private String catid;
    @SerializedName("product_name")
    private String proname;
    @SerializedName("product_qty")
    private String productQty;
    private String price;
    private String discount_price;
    private String discount;
    private String subunit;
    private String unit_option;
    private String variant_image;

    /**
     * No-argument constructor that Gson can call before filling the fields during parsing.
     */
    public CartListResult() {
    }

    /**
     * Reads in writeToParcel's order. Reordering only one side would shift every later value into
     * the wrong field, for example a price landing in discount_price.
     */
    protected CartListResult(Parcel in) {
        cartId = in.readString();
        product_id = in.readString();
        variant_id = in.readString();
        catid = in.readString();
        proname = in.readString();
        productQty = in.readString();
        price = in.readString();
        discount_price = in.readString();
        discount = in.readString();
        subunit = in.readString();
        unit_option = in.readString();
        variant_image = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android looks up this static CREATOR field to rebuild
     * single instances and typed arrays from a Parcel.
     */
    public static final Creator<CartListResult> CREATOR = new Creator<CartListResult>() {
        @Override
        public CartListResult createFromParcel(Parcel in) {
            return new CartListResult(in);
        }

        @Override
        public CartListResult[] newArray(int size) {
            return new CartListResult[size];
        }
    };

    public String getCartId() {
        return cartId;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getVariant_id() {
        return variant_id;
    }

    public String getCatid() {
        return catid;
    }

    public String getProname() {
        return proname;
    }

    public String getProductQty() {
        return productQty;
    }

    /**
     * Quantity is the only value that can change after parsing; the string is stored as given,
     * with no numeric check.
     */
    public void setProductQty(String productQty) {
        this.productQty = productQty;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getSubunit() {
        return subunit;
    }

    public String getUnit_option() {
        return unit_option;
    }

    public String getVariant_image() {
        return variant_image;
    }

    /**
     * No file descriptors are held, so 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve strings in declaration order; writeString accepts null, so a value absent
     * from the JSON comes back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cartId);
        dest.writeString(product_id);
        dest.writeString(variant_id);
        dest.writeString(catid);
        dest.writeString(proname);
        dest.writeString(productQty);
        dest.writeString(price);
        dest.writeString(discount_price);
        dest.writeString(discount);
        dest.writeString(subunit);
        dest.writeString(unit_option);
        dest.writeString(variant_image);
    }
}
