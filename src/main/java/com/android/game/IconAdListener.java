package com.android.game;

import android.util.Log;

import app.ads.AdListener;
import app.jsbridge.DeferredReporter;

/**
 * The game's listener for the cross-promo icon: the events that the game has a call for go to it through
 * DeferredReporter, the others are logged.
 */
public class IconAdListener implements AdListener {
    private static final String TAG = "IconAd";

    @Override
    public void onAdLoaded(String msg) {
        Log.i(TAG, "onAdLoaded " + msg);
    }

    @Override
    public void onAdClosed(String msg) {
        // The icon's close is reported like a rewarded ad's close, and its click like an
        // interstitial's click.
        DeferredReporter.getInstance().onRewardedVideoAdClosed(msg);
    }

    @Override
    public void onAdFailed(String msg) {
        Log.i(TAG, "onAdFailed " + msg);
    }

    @Override
    public void onAdClicked(String msg) {
        DeferredReporter.getInstance().onInterstitialAdClicked(msg);
    }
}
