package events;

/**
 * An event with a text data value
 */
public class StringEvent extends AppEvent {

    /**
     * Same shape as NamedEvent: name and value go to AppEvent unchanged.
     */
    public StringEvent(String name, String value) {
        super(name, value);
    }
}
