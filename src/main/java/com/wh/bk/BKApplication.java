package com.wh.bk;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the static helpers (SPUitl, Toasts, AppHelper, DensityUtil),
 * which are called from places that have no context of their own.
 */
public class BKApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
