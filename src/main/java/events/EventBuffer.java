package events;

import app.device.TrackingFacade;

/**
 * The tracked events waiting in the upload engine: processing them sends them now.
 */
public class EventBuffer {
    private static final EventBuffer INSTANCE = new EventBuffer();

    public static EventBuffer getInstance() {
        return INSTANCE;
    }

    private EventBuffer() {
    }

    /**
     * This does what AdHub.onPause does: TrackingFacade.flush.
     */
    public void processPendingEvents() {
        TrackingFacade.flush();
    }
}
