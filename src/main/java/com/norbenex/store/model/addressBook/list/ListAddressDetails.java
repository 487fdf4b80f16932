/*
 * Delivery address record, filled from JSON with Gson and passed between fragments as a
 * Parcelable. Gson fills the address fields. The selected flag is set only by the screen and
 * travels with the object in a Parcel.
 */
package com.norbenex.store.model.addressBook.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ListAddressDetails implements Parcelable {
    /**
     * SerializedName maps the JSON keys address_id and name onto differently named fields; the
     * other fields use their own names as keys.
     */
    @SerializedName("address_id")
    private String addressId;
    @SerializedName("name")
    private String addName;
    private String phoneno;
    private String address;
    private String landmark;
    private String city;
    private String society;
    private String pincode;
    private String latitude;
    private String longitude;
    private String street_address;
    /**
     * Gson skips transient fields by default, so this is always false right after parsing. It is
     * still written to the Parcel, so a selection survives being passed in a Bundle.
     */
    private transient boolean selected;

    public ListAddressDetails() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
     * the same position in both.
     */
    protected ListAddressDetails(Parcel in) {
        addressId = in.readString();
        addName = in.readString();
        phoneno = in.readString();
        address = in.readString();
        landmark = in.readString();
        city = in.readString();
        society = in.readString();
        pincode = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        street_address = in.readString();
        // Reads the byte written as 1 or 0 back into the boolean.
        selected = in.readByte() != 0;
    }

    /**
     * Android needs this static CREATOR to rebuild the object from a Parcel, for example in
     * getParcelable.
     */
    public static final Creator<ListAddressDetails> CREATOR = new Creator<ListAddressDetails>() {
        @Override
        public ListAddressDetails createFromParcel(Parcel in) {
            return new ListAddressDetails(in);
        }

        @Override
        public ListAddressDetails[] newArray(int size) {
            return new ListAddressDetails[size];
        }
    };

    public String getAddressId() {
        return addressId;
    }

    public String getAddName() {
        return addName;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public String getAddress() {
        return address;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getCity() {
        return city;
    }

    public String getSociety() {
        return society;
    }

    public String getPincode() {
        return pincode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStreet_address() {
        return street_address;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressId);
        dest.writeString(addName);
        dest.writeString(phoneno);
        dest.writeString(address);
        dest.writeString(landmark);
        dest.writeString(city);
        dest.writeString(society);
        dest.writeString(pincode);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(street_address);
        // The boolean is written as a byte, 1 for true and 0 for false, and the constructor reads
        // it back the same way.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
