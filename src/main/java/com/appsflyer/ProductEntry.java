package com.appsflyer;

/**
 * An element of the product lists pushed to the game (EventReporter.saveProducts); JsonMapper serialises it
 */
public class ProductEntry {
}
