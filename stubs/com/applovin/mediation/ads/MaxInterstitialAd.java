package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's interstitial ad (the MAX SDK is not served by a registry). loadAd with a non-empty
 * unit id posts onAdLoaded on the main looper and the ad is ready; with an empty or null id it posts onAdLoadFailed.
 * showAd on a ready ad posts displayed, then hidden, and the ad is no longer ready.
 */
public class MaxInterstitialAd {
    static final String TAG = "AppLovin";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAd ad;

    /**
     * The activity is ignored here.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this(adUnitId, new MaxAdFormat("INTER"));
    }

    MaxInterstitialAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub; MAX reports each paid impression to it.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + format.getDisplayName() + " " + adUnitId);
        handler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError("no ad unit id"));
            } else {
                ad = new MaxAd(adUnitId, format);
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        Log.i(TAG, "showAd " + format.getDisplayName() + " " + adUnitId + " " + placement + (isReady() ? "" : ": not ready"));
        final MaxAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        handler.post(() -> {
            listener.onAdDisplayed(shown);
            reward(shown);
            listener.onAdHidden(shown);
        });
    }

    void reward(MaxAd shown) {
    }
}
