package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's PurchaseHistoryRecord, under the hidden name the app calls: b() its JSON, f() its signature.
 * The stand-in's purchase history is always empty, so no record is ever made.
 */
public class r_2 {
    private String json;
    private String signature;

    public String b() {
        return json;
    }

    public String f() {
        return signature;
    }
}
