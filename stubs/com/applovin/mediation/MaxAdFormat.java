package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxAdFormat (the MAX SDK is not served by a registry). */
public class MaxAdFormat {
    private final String displayName;

    public MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
