/*
 * One purchasable variant of a product: ids, quantities, prices and unit details as strings, plus
 * an int pos. It is Parcelable and sits inside ProductResultModel's variant list. Its Parcel
 * constructor and writeToParcel must therefore keep the same order of nine strings followed by
 * pos.
 */
package com.norbenex.store.model.product;

import android.os.Parcel;
import android.os.Parcelable;

public class VariantListModel implements Parcelable {
    private String variant_id;
    private String p_qty;
    private String total_qty;
    private String discount;
    private String discount_price;
    private String price;
    private String subunit;
    private String unit_option;
    private String variant_image;
    private int pos;

    public VariantListModel() {
    }

    protected VariantListModel(Parcel in) {
        variant_id = in.readString();
        p_qty = in.readString();
        total_qty = in.readString();
        discount = in.readString();
        discount_price = in.readString();
        price = in.readString();
        subunit = in.readString();
        unit_option = in.readString();
        variant_image = in.readString();
        pos = in.readInt();
    }

    public static final Creator<VariantListModel> CREATOR = new Creator<VariantListModel>() {
        @Override
        public VariantListModel createFromParcel(Parcel in) {
            return new VariantListModel(in);
        }

        @Override
        public VariantListModel[] newArray(int size) {
            return new VariantListModel[size];
        }
    };

    public String getVariant_id() {
        return variant_id;
    }

    public String getP_qty() {
        return p_qty;
    }

    /**
     * p_qty can be changed, but total_qty has no setter, and setting p_qty does no check against
     * total_qty.
     */
    public void setP_qty(String p_qty) {
        this.p_qty = p_qty;
    }

    public String getTotal_qty() {
        return total_qty;
    }

    /** total_qty as a number, for the sort by stock: an empty one is out of stock, so 0. */
    public int getTotalQtyValue() {
        // Precondition: total_qty is non-null, because isEmpty is called on it. "12" gives 12,
        // while non-numeric text such as "5 kg" makes Integer.parseInt throw
        // NumberFormatException.
        return total_qty.isEmpty() ? 0 : Integer.parseInt(total_qty);
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getPrice() {
        return price;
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

    public int getPos() {
        return pos;
    }

    /**
     * pos is the one int field. A value set here survives parceling, because writeToParcel writes
     * it last and the Parcel constructor reads it last.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(variant_id);
        dest.writeString(p_qty);
        dest.writeString(total_qty);
        dest.writeString(discount);
        dest.writeString(discount_price);
        dest.writeString(price);
        dest.writeString(subunit);
        dest.writeString(unit_option);
        dest.writeString(variant_image);
        dest.writeInt(pos);
    }
}
