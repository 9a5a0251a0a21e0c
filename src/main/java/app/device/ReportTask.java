package app.device;

import events.Event;

class ReportTask {
    private String key;
    private Event event;
    private int interval;
    private long startTime;
    private int retryCount;

    ReportTask(String retryKey, Event event) {
        startTime = 0;
        retryCount = 0;
        interval = DeviceUtils.currentTimeSeconds();
        this.key = retryKey;
        this.event = event;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    Event getEvent() {
        return event;
    }

    int getInterval() {
        return interval;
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
