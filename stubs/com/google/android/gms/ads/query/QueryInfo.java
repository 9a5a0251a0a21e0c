package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' QueryInfo (play-services-ads is not served by a registry): signal generation
 * reports a failure on the main looper.
 */
public abstract class QueryInfo {
    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        Log.i("AdMob", "QueryInfo.generate " + format + ": unavailable");
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure("query info unavailable"));
    }

    public abstract String getQuery();
}
