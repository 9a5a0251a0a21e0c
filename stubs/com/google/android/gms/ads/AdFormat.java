package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdFormat (play-services-ads is not served by a registry). */
public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
