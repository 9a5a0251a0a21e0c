package app.device;

import events.Event;

/**
 * The upload engine for a token other than the default one: EventQueue behind the LifecycleCallback interface.
 * EventQueue sends on each enqueue, so every flush request here just asks it to send what is pending.
 */
class QueueEngine implements LifecycleCallback {
    private final EventQueue queue = new EventQueue();

    QueueEngine() {
        // Started at construction, before any enqueue can reach the queue.
        queue.start();
    }

    @Override
    public void enqueue(String id, Event event, boolean immediate) {
        queue.enqueue(id, event);
    }

    @Override
    public void onPause() {
        queue.scheduleFlush(1);
    }

    /**
     * Nothing to do on resume; sends are asked for on enqueue, pause, flush, start and stop.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void flush() {
        queue.scheduleFlush(1);
    }

    // on app start, send what an earlier try left pending
    @Override
    public void start() {
        queue.scheduleFlush(1);
    }

    // TrackingFacade calls it once the upload url or ids changed: send with them
    @Override
    public void stop() {
        queue.scheduleFlush(1);
    }

    // EventQueue has no switch; when reporting is turned back on, send what is pending
    @Override
    public void setReportingEnabled(boolean enable) {
        if (enable) {
            queue.scheduleFlush(1);
        }
    }
}
