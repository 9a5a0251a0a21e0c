package app.referrer;

/**
 * Told the install referrer once it has been received.
 */
public interface ReferrerCallback {
    /**
     * Gets the whole referrer as one text; any parsing is up to the receiver.
     */
    void onReferrer(String referrer);
}
