/*
 * Dagger module that supplies the view passed to its constructor wherever CategoryScreen.View is
 * needed in the component.
 */
package com.norbenex.store.mvp.category;

import com.norbenex.store.util.CustomScope;

import dagger.Module;
import dagger.Provides;

@Module
public class CategoryScreenModule {

    private final CategoryScreen.View mView;

    public CategoryScreenModule(CategoryScreen.View view) {
        mView = view;
    }

    @CustomScope
    @Provides
    CategoryScreen.View providesMainScreenContractView() {
        return mView;
    }
}
