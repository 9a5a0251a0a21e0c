package com.appsflyer;

/**
 * An element of the product lists pushed to the game (EventReporter.saveProducts); n_2 serialises it
 */
public class b {
}
