/*
 * Dagger component, under CustomScope, that combines CategoryScreenModule with NetComponent's
 * network dependencies to inject the two category fragments.
 */
package com.norbenex.store.mvp.category;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.Category;
import com.norbenex.store.fragment.HomeCategoryFragment;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(modules = CategoryScreenModule.class, dependencies = NetComponent.class)
public interface CategoryScreenComponent {
    void inject(Category fragment);
    void inject(HomeCategoryFragment fragment);
}
