/*
 * The static instance is set in onCreate, so all three static getters return null until the
 * application has been created, and afterwards they return the same object.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import app.storage.PreferenceStore;
import conf.RemoteConfig;
import config.Configuration2;

/**
 * Base of the application class. It keeps the running instance for static access from code that
 * has no Context of its own.
 */
public class AppContext extends Application {

    public static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext get() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns a new PreferenceStore on each call.
     */
    public PreferenceStore getPreferences() {
        return new PreferenceStore();
    }

    /**
     * The "application" configuration module, with the current configuration mode applied.
     */
    public RemoteConfig getRemoteConfig() {
        return Configuration2.getApplicationConfig();
    }

    public String getPackageVersion() {
        try {
            // The app's own package name is looked up; a NameNotFoundException is rethrown as
            // IllegalStateException, so callers need no checked handling.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
