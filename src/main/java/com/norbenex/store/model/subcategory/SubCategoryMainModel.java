/*
 * Subcategory response with a status and the SubCategoryDetail list read from the JSON key
 * sub_category; the list is null if the key is absent.
 */
package com.norbenex.store.model.subcategory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCategoryMainModel {
    private int status;
    @SerializedName("sub_category")
    private List<SubCategoryDetail> subCategory;

    public int getStatus() {
        return status;
    }

    public List<SubCategoryDetail> getSubCategory() {
        return subCategory;
    }
}
