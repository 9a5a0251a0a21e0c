package com.android.billingclient.api;

/** Stand-in for Play Billing's PurchaseHistoryRecord, under the hidden name the app calls: b() its JSON, f() its signature. */
public class r_2 {
    private final String json;
    private final String signature;

    public r_2(String json, String signature) {
        this.json = json;
        this.signature = signature;
    }

    public String b() {
        return json;
    }

    public String f() {
        return signature;
    }
}
