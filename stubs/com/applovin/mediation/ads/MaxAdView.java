package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's banner view (the MAX SDK is not served by a registry): an empty view; loadAd with a
 * non-empty unit id posts onAdLoaded on the main looper, with an empty or null id it posts onAdLoadFailed; destroy drops
 * what is still posted.
 */
public class MaxAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub; MAX reports each paid impression to it.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    /**
     * Does nothing here, unlike MAX.
     */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void loadAd() {
        Log.i(MaxInterstitialAd.TAG, "loadAd BANNER " + adUnitId);
        handler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError("no ad unit id"));
            } else {
                listener.onAdLoaded(new MaxAd(adUnitId, new MaxAdFormat("BANNER")));
            }
        });
    }

    public void destroy() {
        Log.i(MaxInterstitialAd.TAG, "destroy BANNER " + adUnitId);
        handler.removeCallbacksAndMessages(null);
    }
}
