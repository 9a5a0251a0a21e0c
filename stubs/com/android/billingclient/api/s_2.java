package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's PurchaseHistoryResponseListener, under the hidden name the app calls. */
public interface s_2 {
    void d(i_2 result, List<r_2> records);
}
