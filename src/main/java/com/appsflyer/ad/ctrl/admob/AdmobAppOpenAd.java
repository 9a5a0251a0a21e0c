/*
 * Loads and shows one full-screen app-open ad through the Google Mobile Ads AppOpenAd API whenever
 * the whole process returns to the foreground. The constructor hooks the instance into both the
 * per-activity callbacks and the process lifecycle. The per-activity callbacks keep
 * currentActivity pointing at the last started or resumed screen, and the process lifecycle's
 * ON_START runs showAdIfAvailable. Showing needs a loaded ad and a current activity; when either
 * is missing, fetchAd starts a load instead, and a dismissed ad is dropped and replaced by a fresh
 * load. Click and show events go to TrackingFacade through logAd, and recycle detaches both hooks
 * and blanks the unit id.
 */
package com.appsflyer.ad.ctrl.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import crypto.StringDecoder;
import app.device.TrackingFacade;

public class AdmobAppOpenAd implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String TAG;
    /**
     * Static, so it is shared by every instance, including one left behind after recycle; set true
     * when an ad reports it is showing and false on dismissal, blocking a second show meanwhile.
     */
    private static boolean isShowingAd;
    /**
     * Ad unit used by every load and log call; an empty value makes fetchAd do nothing, which is
     * how recycle stops further loads.
     */
    private String AD_UNIT_ID = "";
    /**
     * Set on every activity start and resume, and nulled when any activity is destroyed, not only
     * the one stored here.
     */
    private Activity currentActivity;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application myApplication;

    static {
        TAG = StringDecoder.decodeString(new byte[]{}, "");
        isShowingAd = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    public AdmobAppOpenAd(Application myApplication, String adUnitId) {
        this.AD_UNIT_ID = adUnitId;
        this.myApplication = myApplication;
        // Registration happens here, so each instance stays attached to the application and the
        // process lifecycle until recycle is called.
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void fetchAd() {
        if (this.myApplication == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.AD_UNIT_ID) && !TextUtils.equals(this.AD_UNIT_ID, StringDecoder.decodeString(new byte[]{}, ""))) {
            // Because isAdAvailable also needs a current activity, a stored ad does not prevent a
            // new load while no activity is tracked; a successful load then replaces it.
            if (!isAdAvailable()) {
                this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                    public void storeAd(AppOpenAd ad) {
                        AdmobAppOpenAd.this.appOpenAd = ad;
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        storeAd(appOpenAd);
                    }

                    // Failures are ignored: appOpenAd keeps its previous value and the next
                    // foreground event tries again.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
                AppOpenAd.load(this.myApplication, this.AD_UNIT_ID, getAdRequest(), 1, this.loadCallback);
            }
        }
    }

    public boolean isAdAvailable() {
        // Needs both a loaded ad and an activity to show it on; the ad's age is not checked.
        return this.appOpenAd != null && this.currentActivity != null;
    }

    /**
     * Process-wide ON_STOP, so this runs when the app as a whole goes to the background, not on
     * each screen change.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        StringDecoder.decodeString(new byte[]{}, "");
    }

    public void onAppForegrounded() {
        StringDecoder.decodeString(new byte[]{}, "");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // If nothing is ready this starts a load instead, so an ad fetched now can only appear on
        // a later return to the foreground.
        showAdIfAvailable();
        StringDecoder.decodeString(new byte[]{}, "");
    }

    public void recycle() {
        // Blanking the id first makes any later fetchAd, including one from a pending dismissal
        // callback, return early.
        this.AD_UNIT_ID = "";
        if (this.myApplication != null) {
            this.myApplication.unregisterActivityLifecycleCallbacks(this);
            try {
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
            } catch (Exception e) {
            }
        }
    }

    public void showAdIfAvailable() {
        try {
            // A showing ad, or a missing ad or activity, turns the call into a load request
            // instead of a show.
            if (isShowingAd || !isAdAvailable()) {
                StringDecoder.decodeString(new byte[]{}, "");
                fetchAd();
                return;
            }
            StringDecoder.decodeString(new byte[]{}, "");
            this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    StringDecoder.decodeString(new byte[]{}, "");
                    StringDecoder.decodeString(new byte[]{}, "");
                    AdmobAppOpenAd.this.logAd(StringDecoder.decodeString(new byte[]{}, ""), StringDecoder.decodeString(new byte[]{}, ""), AdmobAppOpenAd.this.AD_UNIT_ID, StringDecoder.decodeString(new byte[]{}, ""), StringDecoder.decodeString(new byte[]{}, ""), 0.0d, "", "", StringDecoder.decodeString(new byte[]{}, ""), AdmobAppOpenAd.this.AD_UNIT_ID);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    StringDecoder.decodeString(new byte[]{}, "");
                    StringDecoder.decodeString(new byte[]{}, "");
                    // The ad is dropped and the flag reset before fetchAd, so isAdAvailable is
                    // false and the new load actually starts.
                    AdmobAppOpenAd.this.appOpenAd = null;
                    AdmobAppOpenAd.isShowingAd = false;
                    AdmobAppOpenAd.this.fetchAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override
                public void onAdImpression() {
                    StringDecoder.decodeString(new byte[]{}, "");
                    StringDecoder.decodeString(new byte[]{}, "");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    StringDecoder.decodeString(new byte[]{}, "");
                    StringDecoder.decodeString(new byte[]{}, "");
                    AdmobAppOpenAd.isShowingAd = true;
                    AdmobAppOpenAd.this.logAd(StringDecoder.decodeString(new byte[]{}, ""), StringDecoder.decodeString(new byte[]{}, ""), AdmobAppOpenAd.this.AD_UNIT_ID, StringDecoder.decodeString(new byte[]{}, ""), StringDecoder.decodeString(new byte[]{}, ""), 0.0d, "", "", StringDecoder.decodeString(new byte[]{}, ""), AdmobAppOpenAd.this.AD_UNIT_ID);
                }
            });
            // Any exception from setting the callback or showing is swallowed, leaving isShowingAd
            // unchanged.
            this.appOpenAd.show(this.currentActivity);
        } catch (Exception e) {
        }
    }

    /**
     * Empty or unchanged ids are ignored; a new id only affects later loads, and an ad already
     * stored is kept.
     */
    public void updateUnitId(String newAdUnitId) {
        if (TextUtils.isEmpty(newAdUnitId)) {
            StringDecoder.decodeString(new byte[]{}, "");
        } else if (TextUtils.equals(newAdUnitId, this.AD_UNIT_ID)) {
            StringDecoder.decodeString(new byte[]{}, "");
        } else {
            this.AD_UNIT_ID = newAdUnitId;
            StringDecoder.decodeString(new byte[]{}, "");
        }
    }

    private void logAd(String eventName, String currencyCode, String adUnit, String adType, String adNetwork, double value, String reason, String reason_enum, String scene, String format) {
        TrackingFacade.trackPurchaseFull(eventName, currencyCode, adUnit, adType, adNetwork, value, reason, reason_enum, scene, format);
    }
}
