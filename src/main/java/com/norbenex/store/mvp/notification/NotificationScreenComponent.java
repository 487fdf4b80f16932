/*
 * Declares the notification screen component, scoped with CustomScope, which takes Retrofit from
 * NetComponent and the view from NotificationScreenModule.
 */
package com.norbenex.store.mvp.notification;

import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.fragment.NotificationListFragment;
import com.norbenex.store.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class, modules = NotificationScreenModule.class)
public interface NotificationScreenComponent {

    void inject(NotificationListFragment fragment);
}
