/*
 * One search result with id, name and type strings, Parcelable so it can be handed between Android
 * components through CREATOR.
 */
package com.norbenex.store.model.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchModelDetail implements Parcelable {
    private String id;
    private String name;
    private String type;

    public SearchModelDetail() {
    }

    /**
     * Reads id, name and type in the order writeToParcel writes them; changing only one side would
     * swap values between fields.
     */
    protected SearchModelDetail(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
    }

    public static final Creator<SearchModelDetail> CREATOR = new Creator<SearchModelDetail>() {
        @Override
        public SearchModelDetail createFromParcel(Parcel in) {
            return new SearchModelDetail(in);
        }

        @Override
        public SearchModelDetail[] newArray(int size) {
            return new SearchModelDetail[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as null and read back as null by the Parcel constructor.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
    }
}
