/*
 * An event whose payload carries its parameter map as a nested "params" JSON object, built when
 * putFields runs.
 */
package events;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event with parameters (none when the map is null)
 */
public class MapEvent extends Event {
    private final Map<String, Object> params;

    public MapEvent(String name, Map<String, Object> params) {
        super(name);
        this.params = params;
    }

    @Override
    protected void putFields(JSONObject payload) throws JSONException {
        // A null map leaves the "params" key out entirely rather than writing an empty object.
        if (params != null) {
            payload.put("params", new JSONObject(params));
        }
    }
}
