package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxError (the MAX SDK is not served by a registry). */
public class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getAdLoadFailureInfo() {
        return message;
    }
}
