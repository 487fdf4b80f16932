/*
 * Exposes the view given to its constructor as the SearchListPostScreen.View binding under
 * CustomScope.
 */
package com.norbenex.store.mvp.search;

import com.norbenex.store.util.CustomScope;

import dagger.Provides;

@dagger.Module
public class SearchListScreenModule {

    private final SearchListPostScreen.View mView;

    public SearchListScreenModule(SearchListPostScreen.View mView) {
        this.mView = mView;
    }

    @CustomScope
    @Provides
    SearchListPostScreen.View providesMainScreenContractView() {
        return mView;
    }

}
