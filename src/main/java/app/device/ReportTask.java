/*
 * Wraps one queued event with its retry key, its creation time in seconds, a start time that stays
 * 0 until set, and a retry count that callers update.
 */
package app.device;

import events.Event;

class ReportTask {
    private String key;
    private Event event;
    private int createdSeconds;
    private long startTime;
    private int retryCount;

    ReportTask(String retryKey, Event event) {
        startTime = 0;
        retryCount = 0;
        // Whole seconds from DeviceUtils, fixed at construction, so retries keep the original
        // creation time.
        createdSeconds = DeviceUtils.currentTimeSeconds();
        this.key = retryKey;
        this.event = event;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    Event getEvent() {
        return event;
    }

    int getCreatedSeconds() {
        return createdSeconds;
    }

    String getKey() {
        return key;
    }

    long getStartTime() {
        return startTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
