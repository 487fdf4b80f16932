/*
 * Factory that yields the view held by a CategoryScreenModule. Both get and the static helper go
 * through providesMainScreenContractView, which rejects a null view.
 */
package com.norbenex.store.mvp.category;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CategoryScreenModule_ProvidesMainScreenContractViewFactory implements Factory<CategoryScreen.View> {
    private final CategoryScreenModule module;

    public CategoryScreenModule_ProvidesMainScreenContractViewFactory(CategoryScreenModule module) {
        this.module = module;
    }

    @Override
    public CategoryScreen.View get() {
        return providesMainScreenContractView(module);
    }

    public static CategoryScreenModule_ProvidesMainScreenContractViewFactory create(CategoryScreenModule module) {
        return new CategoryScreenModule_ProvidesMainScreenContractViewFactory(module);
    }

    public static CategoryScreen.View providesMainScreenContractView(CategoryScreenModule module) {
        // checkNotNullFromProvides throws a NullPointerException if the module was built with a
        // null view, so the failure surfaces at injection instead of later, when the presenter
        // calls the view.
        return Preconditions.checkNotNullFromProvides(module.providesMainScreenContractView());
    }
}
