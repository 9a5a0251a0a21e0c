package store;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues one event: the fields of data named in keys (all when none are named), with its time.
 */
public class QueueEventTask implements Runnable {
    private final EventQueue.Store store;
    private final HashSet<String> keys;
    private final JSONObject data;
    private final long timestampSeconds;

    public QueueEventTask(EventQueue.Store store, HashSet<String> keys, JSONObject data, long timestampSeconds) {
        this.store = store;
        this.keys = keys;
        this.data = data;
        this.timestampSeconds = timestampSeconds;
    }

    @Override
    public void run() {
        try {
            // append writes the store last, so on a JSONException nothing of this event is stored
            // and the error is only printed.
            EventQueue.append(store, data, keys, timestampSeconds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
