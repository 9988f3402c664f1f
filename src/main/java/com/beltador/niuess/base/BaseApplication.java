package com.beltador.niuess.base;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.beltador.niuess.util.CollectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
        copyCertificates();
    }

    /**
     * The Wi-Fi setup sends a device the cloud's certificates from the cache directory
     * (BLEConfigNetworkPresenter.CRTData): they are put there from the app's assets.
     */
    private void copyCertificates() {
        for (String name : new String[]{"ca.crt", "client.crt", "client.key"}) {
            try (InputStream in = getAssets().open(name);
                 OutputStream out = new FileOutputStream(new File(getCacheDir(), name))) {
                out.write(CollectionUtils.readStreams(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
