/*
 * Slot response with a status, a message and the slot list under the JSON key details. The field
 * is declared as ArrayList, so Gson builds an ArrayList of SloteDataResponseModel.
 */
package com.norbenex.store.model.slote;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SloteMainResponseModel {
    private int status;
    private String msg;
    @SerializedName("details")
    private ArrayList<SloteDataResponseModel> sloteDataResponseModels;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<SloteDataResponseModel> getSloteDataResponseModels() {
        return sloteDataResponseModels;
    }
}
