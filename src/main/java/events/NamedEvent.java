package events;

/**
 * A named event with a text value
 */
public class NamedEvent extends AppEvent {

    /**
     * Passes name and value unchanged to AppEvent and adds no fields of its own.
     */
    public NamedEvent(String name, String value) {
        super(name, value);
    }
}
