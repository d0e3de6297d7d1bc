package com.quicksdk.apiadapter.downjoy;

import android.app.ActivityThread;
import android.app.Application;

/**
 * Stand-in for the QuickSDK channel adapter (no registry serves it): looks a resource up by name
 * in the running app's resources.
 */
public class ActivityAdapter {
    /** The resource's id, 0 where there is none. */
    public static int getResId(String name, String type) {
        Application app = ActivityThread.currentApplication();
        return app == null ? 0 : app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
