package events;

/**
 * An event with a text value that passed the event filter
 */
public class CheckedStringEvent extends AppEvent {

    /**
     * Adds nothing to AppEvent's payload; only the type differs.
     */
    public CheckedStringEvent(String name, String value) {
        super(name, value);
    }
}
