/*
 * One product image entry that holds only its image name string. It is Parcelable so that
 * ProductResultModel can write its product_images list with writeTypedList and read it back
 * through CREATOR.
 */
package com.norbenex.store.model.product;

import android.os.Parcel;
import android.os.Parcelable;

public class SliderImage implements Parcelable {
    private String product_image_name;

    public SliderImage() {
    }

    protected SliderImage(Parcel in) {
        product_image_name = in.readString();
    }

    public static final Creator<SliderImage> CREATOR = new Creator<SliderImage>() {
        @Override
        public SliderImage createFromParcel(Parcel in) {
            return new SliderImage(in);
        }

        @Override
        public SliderImage[] newArray(int size) {
            return new SliderImage[size];
        }
    };

    public String getProduct_image_name() {
        return product_image_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the single string, which the Parcel constructor reads back as its only value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_image_name);
    }
}
