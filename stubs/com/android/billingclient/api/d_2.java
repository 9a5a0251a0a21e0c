package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingClient, under the hidden name the app calls (billing is a service and is not
 * rebuilt). It answers unpaid: setup succeeds, there are no product details and no purchases, subscriptions are not
 * supported and a launched flow returns ITEM_UNAVAILABLE (4). Only a test's own call to addPurchase adds a purchase,
 * which the purchase query then reports and which can be acknowledged or consumed (consuming removes it); only a
 * test's own call to addSkuDetails adds product details (a catalogue entry, which grants nothing).
 */
public class d_2 {
    static final String TAG = "Billing";
    private static final List<q_2> purchases = new ArrayList<>();
    private static final List<v_2> skuDetails = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public static a_2 a(Context context) {
        return new a_2();
    }

    public static void addPurchase(q_2 purchase) {
        purchases.add(purchase);
    }

    public static void addSkuDetails(v_2 details) {
        skuDetails.add(details);
    }

    public void a(f_2 listener) {
        Log.i(TAG, "startConnection");
        handler.post(() -> {
            ready = true;
            listener.a(new i_2(0, ""));
        });
    }

    public boolean c() {
        return ready;
    }

    public void a() {
        Log.i(TAG, "endConnection");
        ready = false;
    }

    public i_2 a(String feature) {
        Log.i(TAG, "isFeatureSupported " + feature + ": no");
        return new i_2(-2, "feature not supported");
    }

    public i_2 a(Activity activity, g_2 params) {
        Log.i(TAG, "launchBillingFlow " + params.skuDetails.n() + ": item unavailable");
        return new i_2(4, "item unavailable");
    }

    public void a(w_2 params, x_2 listener) {
        List<v_2> found = new ArrayList<>();
        for (v_2 details : skuDetails) {
            if (params.skus.contains(details.n())) {
                found.add(details);
            }
        }
        Log.i(TAG, "querySkuDetails " + params.type + " " + params.skus + ": " + found.size());
        handler.post(() -> listener.b(new i_2(0, ""), found));
    }

    public void a(String skuType, s_2 listener) {
        Log.i(TAG, "queryPurchaseHistory " + skuType + ": none");
        handler.post(() -> listener.d(new i_2(0, ""), new ArrayList<>()));
    }

    public q_2.b b(String skuType) {
        Log.i(TAG, "queryPurchases " + skuType + ": " + purchases.size());
        return new q_2.b(new i_2(0, ""), new ArrayList<>(purchases));
    }

    /**
     * Acknowledging leaves the purchase's JSON untouched, so m() stays false, unlike Play Billing,
     * whose later queries report it acknowledged.
     */
    public void a(b params, c_2 listener) {
        Log.i(TAG, "acknowledgePurchase " + params.token);
        i_2 result = owned(params.token) != null ? new i_2(0, "") : new i_2(8, "item not owned");
        handler.post(() -> listener.b(result));
    }

    public void a(j_2 params, k_2 listener) {
        Log.i(TAG, "consume " + params.token);
        q_2 purchase = owned(params.token);
        i_2 result = purchases.remove(purchase) ? new i_2(0, "") : new i_2(8, "item not owned");
        handler.post(() -> listener.a(result, params.token));
    }

    private static q_2 owned(String token) {
        for (q_2 purchase : purchases) {
            if (purchase.h().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public static class a_2 {
        public a_2 b() {
            return this;
        }

        /**
         * The listener is ignored, so no purchase update is ever delivered, unlike Play Billing.
         */
        public a_2 a(u_2 listener) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
