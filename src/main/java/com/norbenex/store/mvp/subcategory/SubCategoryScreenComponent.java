/*
 * Dagger component for the subcategory screen, under CustomScope. It takes Retrofit from a
 * NetComponent and the View from a SubCategoryScreenModule, and it injects into
 * SubcategoryFragment.
 */
package com.norbenex.store.mvp.subcategory;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.SubcategoryFragment;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(
        dependencies = {
                NetComponent.class
        },
        modules = {
                SubCategoryScreenModule.class
        }
)
public interface SubCategoryScreenComponent {
    void inject(SubcategoryFragment subcategoryFragment);
}
