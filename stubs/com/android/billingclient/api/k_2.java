package com.android.billingclient.api;

/** Stand-in for Play Billing's ConsumeResponseListener, under the hidden name the app calls. */
public interface k_2 {
    void a(i_2 result, String purchaseToken);
}
