package com.appsflyer;

/**
 * An element of the purchase record lists pushed to the game (EventReporter.savePurchaseRecords); JsonMapper serialises it
 */
public class PurchaseRecord {
}
