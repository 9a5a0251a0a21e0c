package com.appsflyer.ad.mediation.misc;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import org.json.JSONArray;

import java.util.Map;

import ads.AdCallback;
import ads.ItemListener;
import gspace.GSpaceListener;

/**
 * Stand-in for the misc mediation SDK (the OkSpin, AdFly, CashCat, FlatAds and GSpace icon and video ads; not served
 * by a registry): it logs what it receives and has no ad ready.
 */
public class MediationMiscSdk {
    private static final String TAG = "MiscSdk";

    private static void log(String call, Object... args) {
        Log.i(TAG, call + " " + java.util.Arrays.toString(args));
    }

    public static void init(Activity activity) {
        log("init", activity);
    }

    public static void init(Application application, Map<String, String> config, boolean debug) {
        log("init", config, debug);
    }

    public static void setMiscVideoAdListener(ItemListener listener) {
        log("setMiscVideoAdListener", listener);
    }

    public static void setMiscInterstitialAdListener(AdCallback listener) {
        log("setMiscInterstitialAdListener", listener);
    }

    public static void setGSpaceListener(GSpaceListener listener) {
        log("setGSpaceListener", listener);
    }

    public static void setIconAdConfig(JSONArray config) {
        log("setIconAdConfig", config);
    }

    public static void setSdkPriority(JSONArray priority) {
        log("setSdkPriority", priority);
    }

    public static void setAdsInterstitialPriority(JSONArray priority) {
        log("setAdsInterstitialPriority", priority);
    }

    public static void showRewardedVideoAd(String placement) {
        log("showRewardedVideoAd", placement);
    }

    public static boolean hasRewardedVideoAd(String placement) {
        return false;
    }

    public static void showInterstitialAd(String placement) {
        log("showInterstitialAd", placement);
    }

    public static boolean hasInterstitialAd(String placement) {
        return false;
    }

    public static void okSpinConsumeGSpaceOrder(String json) {
        log("okSpinConsumeGSpaceOrder", json);
    }

    public static void okSpinLoadIconAd(String json) {
        log("okSpinLoadIconAd", json);
    }

    public static void okSpinShowIconAd(String json, int width, int height, int left, int top) {
        log("okSpinShowIconAd", json, width, height, left, top);
    }

    public static void okSpinHideIconAd(String json) {
        log("okSpinHideIconAd", json);
    }

    public static void okSpinOpenInteractive(String json) {
        log("okSpinOpenInteractive", json);
    }

    public static boolean okSpinIsIconReady(String json) {
        return false;
    }

    public static boolean okSpinIsInteractiveReady(String json) {
        return false;
    }

    public static void adFlyShowIconAd(String json, int width, int height, int left, int top, boolean moveType) {
        log("adFlyShowIconAd", json, width, height, left, top, moveType);
    }

    public static void adFlyHideIconAd(String json) {
        log("adFlyHideIconAd", json);
    }

    public static void cashCatShowIconAd(String json, int width, int height, int left, int top) {
        log("cashCatShowIconAd", json, width, height, left, top);
    }

    public static void cashCatHideIconAd(String json) {
        log("cashCatHideIconAd", json);
    }

    public static void flatAdsShowIconAd(String json, int width, int height, int left, int top) {
        log("flatAdsShowIconAd", json, width, height, left, top);
    }

    public static void flatAdsHideIconAd(String json) {
        log("flatAdsHideIconAd", json);
    }
}
