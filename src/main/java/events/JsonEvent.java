/*
 * An event whose payload nests its JSON object value under "value", next to the name.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event with a JSON object value
 */
public class JsonEvent extends Event {
    private final JSONObject value;

    public JsonEvent(String name, JSONObject value) {
        super(name);
        this.value = value;
    }

    @Override
    protected void putFields(JSONObject payload) throws JSONException {
        payload.put("value", value);
    }
}
