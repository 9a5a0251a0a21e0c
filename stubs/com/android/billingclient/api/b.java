package com.android.billingclient.api;

/** Stand-in for Play Billing's AcknowledgePurchaseParams, under the hidden name the app calls. */
public class b {
    String token;

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private final b params = new b();

        public a_2 a(String purchaseToken) {
            params.token = purchaseToken;
            return this;
        }

        public b a() {
            return params;
        }
    }
}
