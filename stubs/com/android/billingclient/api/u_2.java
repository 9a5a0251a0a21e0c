package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's PurchasesUpdatedListener, under the hidden name the app calls. */
public interface u_2 {
    void c(i_2 result, List<q_2> purchases);
}
