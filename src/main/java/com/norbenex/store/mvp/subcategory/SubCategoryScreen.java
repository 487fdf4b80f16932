/*
 * Contract between the subcategory screen and its presenter: the presenter asks for a list by
 * category and language id, and the view receives either the model or an error text.
 */
package com.norbenex.store.mvp.subcategory;

import com.norbenex.store.model.subcategory.SubCategoryMainModel;

public interface SubCategoryScreen {

    interface Presenter{
        void getSubcategoryList(String categroyId,String lng_id);
    }

    interface View{
        void showResponse(SubCategoryMainModel subCategoryMainModel);
        void showError(String error);
    }
}
