package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * The app-global holder: the application, the current activity, the main handler, the foreground flag,
 * the start time and the ad SDK's event logger
 */
public class AppGlobals {
    // true while an activity of the app is in the foreground
    public static boolean foreground = false;

    /**
     * Created at class load on the main looper, so whatever is posted to it runs on the main
     * thread, whichever thread posts.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Application application;
    private static Activity currentActivity;
    /**
     * Set at class load and again by setApplication, so elapsed time counts from the later of the
     * two.
     */
    private static long startTime = System.currentTimeMillis();
    private static com.facebook.appevents.h_2 eventLogger;

    // set when the app starts
    public static void setApplication(Application app) {
        application = app;
        startTime = System.currentTimeMillis();
    }

    // the activity that hosts the game
    public static void setActivity(Activity activity) {
        currentActivity = activity;
        // This is only a fallback; a later setApplication still replaces the application.
        if (application == null) {
            setApplication(activity.getApplication());
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static Activity getActivity() {
        return currentActivity;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    // milliseconds since the app started
    public static long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    public static boolean isForeground() {
        return foreground;
    }

    // debug build
    public static boolean isDebuggable() {
        // This is false while no application is set.
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The logger is built once, with the application held at the first call, so that call must
     * come after setApplication. Synchronized so that all threads get one logger.
     */
    public static synchronized com.facebook.appevents.h_2 getEventLogger() {
        if (eventLogger == null) {
            eventLogger = new com.facebook.appevents.h_2(application);
        }
        return eventLogger;
    }
}
