/*
 * Holds the view passed in at construction and offers it to the injection graph as the
 * NotificationScreen.View within the custom scope.
 */
package com.norbenex.store.mvp.notification;

import com.norbenex.store.util.CustomScope;

import dagger.Module;
import dagger.Provides;

@Module
public class NotificationScreenModule {
    private final NotificationScreen.View mView;

    public NotificationScreenModule(NotificationScreen.View mView) {
        this.mView = mView;
    }

    @CustomScope
    @Provides
    NotificationScreen.View providesMainScreenContractView() {
        return mView;
    }


}
