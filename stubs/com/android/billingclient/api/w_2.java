package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's SkuDetailsParams, under the hidden name the app calls. */
public class w_2 {
    List<String> skus;
    String type;

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private final w_2 params = new w_2();

        public a_2 a(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public a_2 a(String skuType) {
            params.type = skuType;
            return this;
        }

        public w_2 a() {
            return params;
        }
    }
}
