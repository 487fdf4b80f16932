/*
 * Holds the View handed in when the component is built and supplies it as the View binding.
 * CustomScope makes each component return that one instance.
 */
package com.norbenex.store.mvp.subcategory;

import com.norbenex.store.util.CustomScope;

import dagger.Module;
import dagger.Provides;

@Module
public class SubCategoryScreenModule {
    private final SubCategoryScreen.View mView;

    public SubCategoryScreenModule(SubCategoryScreen.View mView) {
        this.mView = mView;
    }

    @CustomScope
    @Provides
    SubCategoryScreen.View providesMainScreenContractView() {
        return this.mView;
    }

}
