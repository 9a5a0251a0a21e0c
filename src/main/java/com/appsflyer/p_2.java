package com.appsflyer;

/**
 * An element of the purchase record lists pushed to the game (EventReporter.savePurchaseRecords); n_2 serialises it
 */
public class p_2 {
}
