package com.appsflyer;

import android.content.Context;

import com.android.game.BuildConfig;

/**
 * Feature flags of the build
 */
public class FeatureFlags {
    /**
     * A mode turns its feature off only when it is exactly "off"; any other value turns it on.
     */
    private static final String OFF = "off";

    // the app key: the product name, also the prefix of the analytics event names
    public static String getAppKey() {
        return BuildConfig.PRODUCT_NAME;
    }

    // true when the app runs under another package than the one it was built as: the configured source names it then
    public static boolean runsUnderOtherPackage(Context context) {
        // This compares the built application id with the package the app runs under.
        return !BuildConfig.APPLICATION_ID.equals(context.getPackageName());
    }

    // the misc mediation SDK's ads (icons, interstitial and rewarded items)
    public static boolean isMiscAdsEnabled() {
        return !OFF.equals(BuildConfig.AD_MODE);
    }

    // switching the ad unit ids to the net-opt ones
    public static boolean isNetOptEnabled() {
        return !OFF.equals(BuildConfig.SWITCH_MODE);
    }

    // a stored session config takes the place of the built-in values
    public static boolean useStoredConfig() {
        // Always true, so the callers' branches for false never run.
        return true;
    }

    // the new SDK generation (config2, attribution, billing) rather than the old one
    public static boolean isNewSdk() {
        return true;
    }

    // GoldSource goes with the misc mediation SDK's ads
    public static boolean isGoldSourceEnabled() {
        // This follows AD_MODE, as isMiscAdsEnabled does.
        return isMiscAdsEnabled();
    }

    // ad revenue analytics
    public static boolean isAdRevenueEnabled() {
        return true;
    }
}
