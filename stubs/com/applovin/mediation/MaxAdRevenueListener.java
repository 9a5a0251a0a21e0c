package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxAdRevenueListener (the MAX SDK is not served by a registry). */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
