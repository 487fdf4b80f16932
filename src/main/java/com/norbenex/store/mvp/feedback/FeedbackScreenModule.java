/*
 * Dagger module that keeps the feedback view passed to its constructor and supplies that same
 * instance as the component's scoped view binding.
 */
package com.norbenex.store.mvp.feedback;

import com.norbenex.store.util.CustomScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FeedbackScreenModule {

    private final FeedbackScreen.View mView;

    public FeedbackScreenModule(FeedbackScreen.View mView) {
        this.mView = mView;
    }

    @Provides
    @CustomScope
    FeedbackScreen.View providesMainScreenContractView(){
        return mView;
    }
}
