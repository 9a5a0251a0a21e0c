package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingFlowParams, under the hidden name the app calls. */
public class g_2 {
    v_2 skuDetails;

    public static a_2 i() {
        return new a_2();
    }

    public static class a_2 {
        private final g_2 params = new g_2();

        public a_2 a(v_2 skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /**
         * Dropped here, unlike Play Billing.
         */
        public a_2 a(String accountId) {
            return this;
        }

        public a_2 b(String profileId) {
            return this;
        }

        public g_2 a() {
            return params;
        }
    }
}
