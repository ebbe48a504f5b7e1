package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Plain stand-in for LitePal's LitePalApplication, which can't be had here: it only keeps the
 * application as a static context, so DataSupport can open the database.
 */
public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
