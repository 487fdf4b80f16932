/*
 * Contract for the search screen: the presenter takes a search term and a language id, and answers
 * through showResponse or showError.
 */
package com.norbenex.store.mvp.search;

import com.norbenex.store.model.search.SearchMainModel;

public interface SearchListPostScreen {

    interface View {
        void showResponse(SearchMainModel searchMainModel);
        void showError(String error);
    }

     interface Presenter {
        void getSearchList(String search,String lngId);
    }
}
