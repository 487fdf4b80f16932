/*
 * One subcategory as an id and a name, both strings, with getters only.
 */
package com.norbenex.store.model.subcategory;

public class SubCategoryDetail {
    private String subcategory_id;
    private String subcategory_name;

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public String getSubcategory_name() {
        return subcategory_name;
    }
}
