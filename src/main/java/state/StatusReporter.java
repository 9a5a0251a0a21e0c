package state;

import app.device.TrackingFacade;

/**
 * Reports a change of the app's state (on screen, off screen, network) as a tracked event named by its key.
 */
public class StatusReporter {
    private static final StatusReporter INSTANCE = new StatusReporter();

    public static StatusReporter getInstance() {
        return INSTANCE;
    }

    private StatusReporter() {
    }

    public void report(StatusKey key, Object value) {
        // A null value is sent as an empty string; anything else goes through String.valueOf.
        TrackingFacade.trackStringEvent(key.name(), value == null ? "" : String.valueOf(value));
    }
}
