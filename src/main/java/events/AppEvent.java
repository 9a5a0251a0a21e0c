/*
 * An event whose payload adds its text value under "value", next to the name that Event puts
 * there.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event with a text value
 */
public class AppEvent extends Event {
    private final String value;

    public AppEvent(String name, String value) {
        super(name);
        this.value = value;
    }

    @Override
    protected void putFields(JSONObject payload) throws JSONException {
        payload.put("value", value);
    }
}
