package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's Purchase, under the hidden name the app calls, read from its JSON: productId,
 * orderId, purchaseToken, packageName, acknowledged, and purchaseState as the client reports it (1 purchased,
 * 2 pending; 1 when absent).
 */
public class q_2 {
    private final String json;
    private final String signature;
    private final JSONObject parsed;

    public q_2(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.parsed = new JSONObject(json);
    }

    public ArrayList<String> k() {
        ArrayList<String> skus = new ArrayList<>();
        if (parsed.has("productId")) {
            skus.add(parsed.optString("productId"));
        }
        return skus;
    }

    /**
     * The JSON value is returned as is; Play Billing maps 4 to pending (2) and anything else to
     * purchased (1).
     */
    public int f() {
        return parsed.optInt("purchaseState", 1);
    }

    public String h() {
        return parsed.optString("purchaseToken");
    }

    public String c() {
        return parsed.optString("orderId");
    }

    public String d() {
        return json;
    }

    public String j() {
        return signature;
    }

    public String l() {
        return parsed.optString("packageName");
    }

    public boolean m() {
        return parsed.optBoolean("acknowledged");
    }

    /** Stand-in for Play Billing's Purchase.PurchasesResult, the synchronous purchase query's result. */
    public static class b {
        private final i_2 result;
        private final List<q_2> purchases;

        public b(i_2 result, List<q_2> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        public int c() {
            return result.b();
        }

        public List<q_2> b() {
            return purchases;
        }
    }
}
