package app.events;

import androidx.annotation.VisibleForTesting;

import java.util.HashSet;

import org.json.JSONObject;

import store.EventQueue;
import store.FlushTask;
import store.QueueBatchTask;
import store.QueueEventTask;
import store.TaskExecutor;

/**
 * Implementation of {@link EventQueue.Store} which submits its tasks to the
 * passed {@link TaskExecutor} instance.
 */
public class JsonStore implements EventQueue.Store {

    private JSONObject json;
    private final TaskExecutor runner;

    /**
     * Instantiate Store
     *
     * @param runner executes tasks
     */
    public JsonStore(final TaskExecutor runner) {
        this.runner = runner;
    }

    @Override
    @VisibleForTesting
    public JSONObject getJson() {
        return json;
    }

    @Override
    @VisibleForTesting
    public void setJson(final JSONObject json) {
        this.json = json;
    }

    /**
     *
     * @param data event data
     * @param keys event keys
     * @param timestampSeconds time of the event
     */
    public void queueEvent(
            final JSONObject data,
            final HashSet<String> keys,
            final long timestampSeconds
    ) {
        runner.submit(
                new QueueEventTask(
                        this,
                        keys,
                        data,
                        timestampSeconds
                )
        );
    }

    public void flush() {
        runner.submit(new FlushTask(this));
    }

    public void queueBatch(
            final JSONObject data,
            final HashSet<String> keys,
            final long timestampSeconds) {
        runner.submit(
                new QueueBatchTask(
                        this,
                        keys,
                        data,
                        timestampSeconds
                )
        );
    }
}
