package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdError (play-services-ads is not served by a registry). */
public class AdError {
}
