/*
 * Dagger component that draws its network bindings from NetComponent and injects a feedback
 * presenter into DialogFragmentFeedback.
 */
package com.norbenex.store.mvp.feedback;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.dialog.DialogFragmentFeedback;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class, modules = FeedbackScreenModule.class)
public interface FeedbackScreenComponent {
    void inject(DialogFragmentFeedback aFragment);
}
