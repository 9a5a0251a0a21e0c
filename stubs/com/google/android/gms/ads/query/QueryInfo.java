package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' QueryInfo (play-services-ads is not served by a registry): signal generation
 * succeeds on the main looper with a query made from the ad format and the request it was given.
 */
public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        Log.i("AdMob", "QueryInfo.generate " + format);
        // Made-up query; Google returns an opaque signal string.
        QueryInfo info = new QueryInfo(format.name().toLowerCase() + ":" + Integer.toHexString(System.identityHashCode(request)));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(info));
    }

    public String getQuery() {
        return query;
    }
}
