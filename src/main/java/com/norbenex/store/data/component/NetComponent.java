package com.norbenex.store.data.component;

import com.norbenex.store.data.module.AppModule;
import com.norbenex.store.data.module.NetModule;

import javax.inject.Singleton;

import dagger.Component;
import retrofit2.Retrofit;

/**
 * Application-wide component: every screen component depends on it for the one Retrofit instance.
 */
@Singleton
@Component(modules = {AppModule.class, NetModule.class})
public interface NetComponent {
    // This is exposed so that dependent components receive the same singleton Retrofit instance.
    Retrofit retrofit();
}
