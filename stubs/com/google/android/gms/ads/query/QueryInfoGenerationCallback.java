package com.google.android.gms.ads.query;

/** Stand-in for Google Mobile Ads' QueryInfoGenerationCallback (play-services-ads is not served by a registry). */
public abstract class QueryInfoGenerationCallback {
    public abstract void onSuccess(QueryInfo queryInfo);

    public abstract void onFailure(String error);
}
