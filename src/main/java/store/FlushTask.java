/*
 * Empties the queue by giving the store a new empty JSON object, so the next append starts a fresh
 * "events" array.
 */
package store;

import org.json.JSONObject;

/**
 * Empties the store's queue.
 */
public class FlushTask implements Runnable {
    private final EventQueue.Store store;

    public FlushTask(EventQueue.Store store) {
        this.store = store;
    }

    @Override
    public void run() {
        store.setJson(new JSONObject());
    }
}
