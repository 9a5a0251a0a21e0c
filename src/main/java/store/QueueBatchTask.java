/*
 * Queues several events at once. data maps names to event objects, and each chosen object is
 * appended as one whole event stamped with the batch's time.
 */
package store;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues a batch: each event object in data whose name is in keys (all when none are named), with the batch's time.
 */
public class QueueBatchTask implements Runnable {
    private final EventQueue.Store store;
    private final HashSet<String> keys;
    private final JSONObject data;
    private final long timestampSeconds;

    public QueueBatchTask(EventQueue.Store store, HashSet<String> keys, JSONObject data, long timestampSeconds) {
        this.store = store;
        this.keys = keys;
        this.data = data;
        this.timestampSeconds = timestampSeconds;
    }

    @Override
    public void run() {
        try {
            Iterator<String> names = data.keys();
            while (names.hasNext()) {
                String name = names.next();
                // Values that are not JSON objects give null here and are skipped, even when their
                // name is in keys.
                JSONObject event = data.optJSONObject(name);
                if (event != null && (keys == null || keys.isEmpty() || keys.contains(name))) {
                    // Passing null keeps every field: keys choose which events go in, not which of
                    // their fields.
                    EventQueue.append(store, event, null, timestampSeconds);
                }
            }
        } catch (JSONException e) {
            // A failure stops the rest of the batch; events appended before it stay in the store.
            e.printStackTrace();
        }
    }
}
