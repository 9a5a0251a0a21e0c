package app.billing;

import android.app.Activity;

/**
 * Used to hold the current context.
 */
public class AppHolder {
    public static Activity currentActivity;
    public static Callback currentListener;
    public static String currentKey = "";
}
