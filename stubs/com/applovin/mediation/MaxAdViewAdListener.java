package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxAdViewAdListener (the MAX SDK is not served by a registry). */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
