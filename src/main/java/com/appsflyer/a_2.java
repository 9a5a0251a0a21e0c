package com.appsflyer;

import android.content.Context;

import com.android.game.BuildConfig;

/**
 * Feature flags of the build
 */
public class a_2 {
    private static final String OFF = "off";

    // the app key: the product name, also the prefix of the analytics event names
    public static String a() {
        return BuildConfig.PRODUCT_NAME;
    }

    // true when the app runs under another package than the one it was built as: the configured source names it then
    public static boolean a(Context context) {
        return !BuildConfig.APPLICATION_ID.equals(context.getPackageName());
    }

    // the misc mediation SDK's ads (icons, interstitial and rewarded items)
    public static boolean b() {
        return !OFF.equals(BuildConfig.AD_MODE);
    }

    // switching the ad unit ids to the net-opt ones
    public static boolean c() {
        return !OFF.equals(BuildConfig.SWITCH_MODE);
    }

    // a stored session config takes the place of the built-in values
    public static boolean e() {
        return true;
    }

    // the new SDK generation (config2, attribution, billing) rather than the old one
    public static boolean f() {
        return true;
    }

    // GoldSource goes with the misc mediation SDK's ads
    public static boolean g() {
        return b();
    }

    // ad revenue analytics
    public static boolean h() {
        return true;
    }
}
