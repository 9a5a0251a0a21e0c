package state;

/**
 * The app states that StatusReporter reports.
 */
public enum StatusKey {
    /**
     * Constant names are sent as event names, so renaming one changes the tracked event.
     */
    RESUMED,
    PAUSED,
    NETWORK_AVAILABLE
}
