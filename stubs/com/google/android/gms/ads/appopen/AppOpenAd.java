package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for Google Mobile Ads' app-open ad (play-services-ads is not served by a registry): a load with a unit id
 * fills on the main looper (without one it fails); show reports the ad shown, then closed by the user.
 */
public class AppOpenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (adUnitId == null || adUnitId.isEmpty()) {
            Log.i("AdMob", "AppOpenAd.load " + adUnitId + ": no ad");
            main.post(() -> callback.onAdFailedToLoad(new LoadAdError()));
        } else {
            Log.i("AdMob", "AppOpenAd.load " + adUnitId);
            main.post(() -> callback.onAdLoaded(new AppOpenAd(adUnitId)));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows nothing; posts shown then dismissed at once, where a real ad waits for the user.
     */
    public void show(Activity activity) {
        Log.i("AdMob", "AppOpenAd.show " + adUnitId);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onAdShowedFullScreenContent());
        main.post(() -> callback.onAdDismissedFullScreenContent());
    }

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAdLoaded(AppOpenAd ad);

        public abstract void onAdFailedToLoad(LoadAdError error);
    }
}
