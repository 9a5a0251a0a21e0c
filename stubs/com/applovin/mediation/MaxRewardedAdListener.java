package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxRewardedAdListener (the MAX SDK is not served by a registry). */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
