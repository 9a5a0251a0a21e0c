package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAd (the MAX SDK is not served by a registry): the ad a stand-in ad object loaded.
 * It earns nothing, so its revenue is 0.
 */
public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Always 0, unlike MAX's estimated revenue.
     */
    public double getRevenue() {
        return 0;
    }

    public String getNetworkPlacement() {
        return "";
    }

    public MaxAdFormat getFormat() {
        return format;
    }
}
