/*
 * Search response with a status plus the entries under the JSON key category_details, each a
 * SearchModelDetail holding id, name and type.
 */
package com.norbenex.store.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchMainModel {
    private int status;
    @SerializedName("category_details")
    private List<SearchModelDetail> categoryDetails;

    public int getStatus() {
        return status;
    }

    public List<SearchModelDetail> getCategoryDetails() {
        return categoryDetails;
    }
}
