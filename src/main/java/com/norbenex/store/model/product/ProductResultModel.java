/*
 * One product with its variants and slider images, parsed from JSON and Parcelable so it can
 * travel between Android components. The variant_list key fills variantListModel. The
 * selecteVariant field is transient, so Gson skips it and it starts at 0 after parsing. It is
 * still written to and read from the Parcel, so a value set through setSelecteVariant survives
 * parceling.
 */
package com.norbenex.store.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductResultModel implements Parcelable {
    private String product_id;
    private String product_name;
    private String product_description;
    private String wishlist;
    @SerializedName("variant_list")
    private ArrayList<VariantListModel> variantListModel;
    private List<SliderImage> product_images;
    /**
     * Transient only matters to Gson, which excludes the field when parsing and serializing; the
     * Parcel code below still handles it.
     */
    private transient int selecteVariant;

    public ProductResultModel() {
    }

    /**
     * The read order must mirror writeToParcel: four strings, then the two typed lists, then the
     * int. createTypedArrayList rebuilds each list through the element type's CREATOR.
     */
    protected ProductResultModel(Parcel in) {
        product_id = in.readString();
        product_name = in.readString();
        product_description = in.readString();
        wishlist = in.readString();
        variantListModel = in.createTypedArrayList(VariantListModel.CREATOR);
        product_images = in.createTypedArrayList(SliderImage.CREATOR);
        selecteVariant = in.readInt();
    }

    public static final Creator<ProductResultModel> CREATOR = new Creator<ProductResultModel>() {
        @Override
        public ProductResultModel createFromParcel(Parcel in) {
            return new ProductResultModel(in);
        }

        @Override
        public ProductResultModel[] newArray(int size) {
            return new ProductResultModel[size];
        }
    };

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_description() {
        return product_description;
    }

    public String getWishlist() {
        return wishlist;
    }

    public void setWishlist(String wishlist) {
        this.wishlist = wishlist;
    }

    /**
     * Returns the field itself, not a copy, so changes made through the list, such as setPos on a
     * variant, change this product.
     */
    public ArrayList<VariantListModel> getVariantListModel() {
        return variantListModel;
    }

    public List<SliderImage> getProduct_images() {
        return product_images;
    }

    public int getSelecteVariant() {
        return selecteVariant;
    }

    public void setSelecteVariant(int selecteVariant) {
        this.selecteVariant = selecteVariant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_id);
        dest.writeString(product_name);
        dest.writeString(product_description);
        dest.writeString(wishlist);
        // writeTypedList writes each element through its own writeToParcel, so VariantListModel
        // and SliderImage must also keep their read and write orders matched. A null list is
        // written as a marker and read back as null.
        dest.writeTypedList(variantListModel);
        dest.writeTypedList(product_images);
        dest.writeInt(selecteVariant);
    }
}
