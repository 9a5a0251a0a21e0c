package com.appsflyer;

import android.app.Activity;
import android.app.Application;

import com.android.game.BuildConfig;

import java.util.Map;

import ads2.ActivityTracker;
import ads2.AdUnitIds;
import ads2.BannerAd;
import ads2.BannerTracker;
import app.analytics.AnalyticsReporter;
import app.device.TrackingFacade;
import app.mediation.AnalyticsTracker;
import app.tracking.TrackingManager;

/**
 * The app's ad and attribution hub. It hands the ad unit ids of the config map to the banner, interstitial and
 * rewarded trackers (the net-opt ids while the network is optimized), passes ad revenue on to the revenue analytics,
 * and follows the game's activity.
 */
public class AdHub {
    // kept only when net-opt may switch the ids later
    private static Map<String, String> netOptMap = null;

    // at start the ids are only set; the trackers load them when the game's activity attaches
    public static void init(Application application, Map<String, String> map, boolean netOpt) {
        // Without netOpt the map is dropped, and onNetOptChanged then does nothing.
        netOptMap = netOpt ? map : null;
        AnalyticsReporter.getInstance().init();
        // Each id is read by key, and a key missing from the map hands null to its tracker.
        BannerAd.getInstance().setAdUnitId(map.get(AdUnitIds.bannerUnitIdKey));
        ActivityTracker.getInstance().setAdUnitIdNoLoad(map.get(AdUnitIds.interstitialUnitIdKey));
        BannerTracker.getInstance().withAdUnitId(map.get(AdUnitIds.rewardUnitIdKey));
    }

    // net-opt reports whether the network is optimized: switch to its ids, or back, and reload
    public static void onNetOptChanged(boolean optimized) {
        // The map is read once into a local, so all three trackers use the same map.
        Map<String, String> map = netOptMap;
        if (map == null) {
            return;
        }
        // Each tracker switches between its own pair of keys: the net-opt key when optimized, the
        // plain one otherwise.
        BannerAd.getInstance().updateAdUnitId(map.get(optimized ? AdUnitIds.netOptBannerUnitIdKey : AdUnitIds.bannerUnitIdKey));
        ActivityTracker.getInstance().withAdUnitId(map.get(optimized ? AdUnitIds.netOptInterstitialUnitIdKey : AdUnitIds.interstitialUnitIdKey));
        BannerTracker.getInstance().loadAd(map.get(optimized ? AdUnitIds.netOptRewardUnitIdKey : AdUnitIds.rewardUnitIdKey));
    }

    // the network that serves the app-open ad
    public static String getAdNetwork() {
        // This is the build's AD_MODE, which is "off" when FeatureFlags.isMiscAdsEnabled is false.
        return BuildConfig.AD_MODE;
    }

    // an ad revenue record (AdRevenueTracker's JSON)
    public static void onAdRevenue(String json) {
        AnalyticsReporter.getInstance().onPurchaseEvent(json);
    }

    // an attribution event from the game
    public static void trackEvent(String eventName, String value, Object extra) {
        TrackingFacade.trackAppEvent(eventName, value);
    }

    // the game asks for its tracking session
    public static void startTracking(Activity activity) {
        TrackingManager.getInstance().start(activity);
    }

    // the activity the ads are shown on
    public static void setActivity(Activity activity) {
        AppGlobals.setActivity(activity);
    }

    // back on screen: the day-after summary of the first day's ads is checked
    public static void onResume(Activity activity) {
        AnalyticsTracker.getInstance().checkDailyEvents();
    }

    // off screen: the tracked events are sent now
    public static void onPause(Activity activity) {
        TrackingFacade.flush();
    }
}
