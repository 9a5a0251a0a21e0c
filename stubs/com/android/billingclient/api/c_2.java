package com.android.billingclient.api;

/** Stand-in for Play Billing's AcknowledgePurchaseResponseListener, under the hidden name the app calls. */
public interface c_2 {
    void b(i_2 result);
}
