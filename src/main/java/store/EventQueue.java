package store;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event queue kept as JSON in a {@link Store}: {"events": [{...fields, "time": seconds}, ...]}.
 */
public class EventQueue {
    static final String EVENTS = "events";
    static final String TIME = "time";

    /**
     * Holds the queue's JSON.
     */
    public interface Store {
        JSONObject getJson();

        void setJson(JSONObject json);
    }

    /**
     * Appends the entries of data named in keys (all of them when keys is null or empty), stamped with the time.
     */
    static void append(Store store, JSONObject data, Set<String> keys, long timestampSeconds) throws JSONException {
        // Example: data {"a":1,"b":2} with keys {"a"} gives {"a":1,"time":T}. An empty data object
        // yields just the time.
        JSONObject event = new JSONObject();
        JSONArray names = data.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            if (keys == null || keys.isEmpty() || keys.contains(name)) {
                event.put(name, data.get(name));
            }
        }
        // Put last, so it overwrites any "time" field taken from data.
        event.put(TIME, timestampSeconds);

        // The whole queue is read, extended and written back, so appends to one store must not run
        // at the same time.
        JSONObject json = store.getJson() != null ? store.getJson() : new JSONObject();
        JSONArray events = json.optJSONArray(EVENTS);
        if (events == null) {
            events = new JSONArray();
        }
        events.put(event);
        json.put(EVENTS, events);
        store.setJson(json);
    }
}
