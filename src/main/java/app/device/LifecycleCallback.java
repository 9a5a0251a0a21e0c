/*
 * Contract for an event queue that follows the host's pause/resume and start/stop cycle, with
 * flushing and a reporting toggle.
 */
package app.device;

import events.Event;

public interface LifecycleCallback {
    void enqueue(String id, Event event, boolean immediate);

    void onPause();

    void onResume();

    void flush();

    void start();

    void stop();

    void setReportingEnabled(boolean enable);
}
