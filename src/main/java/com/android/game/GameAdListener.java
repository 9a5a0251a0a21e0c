package com.android.game;

import android.util.Log;

import app.jsbridge.DeferredReporter;
import listener.MediationListener;

/**
 * Hands the outcomes of one kind of mediated ad on to the game through DeferredReporter where the game has a call
 * for them (a rewarded ad's close, an interstitial's click) and logs the others.
 */
public class GameAdListener implements MediationListener {
    /**
     * kind is one of these three and picks which outcomes reach the game. Any other string just
     * logs everything.
     */
    public static final String BANNER = "banner";
    public static final String REWARDED = "rewarded";
    public static final String INTERSTITIAL = "interstitial";
    private static final String TAG = "Ads";
    private final String kind;

    public GameAdListener(String kind) {
        this.kind = kind;
    }

    private void log(String outcome, String placement) {
        Log.i(TAG, kind + " " + outcome + " " + placement);
    }

    @Override
    public void onAdLoadFailed(String placement) {
        log("load failed", placement);
    }

    @Override
    public void onAdDisplayed(String placement) {
        log("displayed", placement);
    }

    /**
     * Only a rewarded ad's close goes to the game; other kinds log it.
     */
    @Override
    public void onAdHidden(String placement) {
        if (REWARDED.equals(kind)) {
            DeferredReporter.getInstance().onRewardedVideoAdClosed(placement);
        } else {
            log("hidden", placement);
        }
    }

    @Override
    public void onAdClicked(String placement) {
        // Only an interstitial's click goes to the game.
        if (INTERSTITIAL.equals(kind)) {
            DeferredReporter.getInstance().onInterstitialAdClicked(placement);
        } else {
            log("clicked", placement);
        }
    }

    @Override
    public void onAdLoaded(String placement) {
        log("loaded", placement);
    }

    /**
     * A reward is only logged. The game hears of a rewarded ad through its close.
     */
    @Override
    public void onAdRewarded(String placement) {
        log("rewarded", placement);
    }
}
