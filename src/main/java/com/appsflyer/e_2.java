package com.appsflyer;

/**
 * An element of the event lists pushed to the game (EventReporter.saveEvents/saveEventList); n_2 serialises it
 */
public class e_2 {
}
