package com.beltador.niuess.base;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * The app's Application. It serves the application context to code that has none, and registers
 * ApplicationObserver on the process lifecycle, where it starts the SDKs once the user agreed.
 */
public class BaseApplication extends Application {
    private static Application application;

    /**
     * The Application itself, so callers may cast it to Application.
     */
    public static Context getContext() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver(this));
    }
}
