package com.android.billingclient.api;

/** Stand-in for Play Billing's ConsumeParams, under the hidden name the app calls. */
public class j_2 {
    String token;

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private final j_2 params = new j_2();

        public a_2 a(String purchaseToken) {
            params.token = purchaseToken;
            return this;
        }

        public j_2 a() {
            return params;
        }
    }
}
