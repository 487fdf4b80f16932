/*
 * Contract that pairs the category view, which receives either a loaded model or an error message,
 * with its presenter.
 */
package com.norbenex.store.mvp.category;

import com.norbenex.store.model.category.CategoryMainModel;

public interface CategoryScreen {

    interface View {

         void showResponse(CategoryMainModel model);

         void showError(String message);
    }

    interface Presenter {

        void getProductList(String lngId);

    }
}
