/*
 * Keeps at most one AdmobAppOpenAd alive for the process, built from an ad unit id found in a
 * config map.
 */
package com.appsflyer.ad.ctrl.admob;

import android.app.Application;
import android.text.TextUtils;

import java.util.Map;

import crypto.StringDecoder;

public class AdmobAppOpenAdManager {
    private static AdmobAppOpenAdManager instance;
    private AdmobAppOpenAd appOpenAdInstance = null;
    private final String mapKey = StringDecoder.decodeString(new byte[]{}, "");

    /**
     * Creates the single instance on first call and returns the same one afterwards.
     */
    public static AdmobAppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AdmobAppOpenAdManager();
        }
        return instance;
    }

    private AdmobAppOpenAdManager() {
    }

    /**
     * Nothing changes when the map is null or the id is empty or equals the decoded value compared
     * here. Otherwise the old instance is recycled before the new one registers its own hooks, so
     * two never listen at once.
     */
    public void init(Application application, Map<String, String> map) {
        if (map != null) {
            String adUnitId = map.get(StringDecoder.decodeString(new byte[]{}, ""));
            if (!TextUtils.isEmpty(adUnitId)) {
                if (!TextUtils.equals(adUnitId, StringDecoder.decodeString(new byte[]{}, ""))) {
                    if (this.appOpenAdInstance != null) {
                        this.appOpenAdInstance.recycle();
                    }
                    this.appOpenAdInstance = new AdmobAppOpenAd(application, adUnitId);
                }
            }
        }
    }
}
