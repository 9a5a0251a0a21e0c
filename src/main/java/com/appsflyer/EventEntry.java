package com.appsflyer;

/**
 * An element of the event lists pushed to the game (EventReporter.saveEvents/saveEventList); JsonMapper serialises it
 */
public class EventEntry {
}
