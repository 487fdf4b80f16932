/*
 * Declares the search injector: NetComponent supplies Retrofit, SearchListScreenModule supplies
 * the view, and scoped bindings live under CustomScope.
 */
package com.norbenex.store.mvp.search;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.SearchFragment;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class,
        modules = SearchListScreenModule.class)
public interface SearchListScreenComponent {
    
    void inject(SearchFragment searchFragment);
}
