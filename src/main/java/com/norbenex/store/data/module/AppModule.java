package com.norbenex.store.data.module;

import android.app.Application;

import dagger.Module;

/**
 * The application's module of NetComponent, which requires it to be set; nothing in the graph asks
 * for the application object, so it provides nothing.
 */
@Module
public class AppModule {

    /**
     * The argument is not stored; the builder only requires a module.
     */
    public AppModule(Application application) {
    }
}
