package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingClientStateListener, under the hidden name the app calls: a() is setup finished. */
public interface f_2 {
    void a(i_2 result);

    void onBillingServiceDisconnected();
}
