/*
 * An event whose payload adds its integer value under "value", next to the name.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event with a number value
 */
public class IntEvent extends Event {
    private final int value;

    public IntEvent(String name, int value) {
        super(name);
        this.value = value;
    }

    @Override
    protected void putFields(JSONObject payload) throws JSONException {
        payload.put("value", value);
    }
}
