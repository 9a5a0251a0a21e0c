package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's SkuDetails, under the hidden name the app calls, read from its JSON: productId, type,
 * title, description, price_amount_micros, price_currency_code. The billing stand-in returns only those a test added.
 */
public class v_2 {
    private final JSONObject parsed;

    public v_2(String json) throws JSONException {
        this.parsed = new JSONObject(json);
    }

    public String n() {
        return parsed.optString("productId");
    }

    public String q() {
        return parsed.optString("type");
    }

    public String k() {
        return parsed.optString("title");
    }

    public String i() {
        return parsed.optString("description");
    }

    public long l() {
        return parsed.optLong("price_amount_micros");
    }

    public String m() {
        return parsed.optString("price_currency_code");
    }
}
