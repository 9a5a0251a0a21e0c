package events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tracked event: the engine sends its payload, a JSON object of its name and fields
 */
public abstract class Event {
    private final String name;

    protected Event(String name) {
        this.name = name;
    }

    /**
     * If a JSONException occurs, it is printed, and the payload returned holds what was put before
     * it.
     */
    public JSONObject getPayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("name", name);
            putFields(payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Subclasses add their fields here; "name" is already in the payload.
     */
    protected abstract void putFields(JSONObject payload) throws JSONException;
}
