/*
 * Checks JsonStore, whose writes run as tasks on a TaskExecutor. Queued events keep only their
 * named fields plus the given time, a batch adds only its named members, and flush empties the
 * stored JSON.
 */
package app.events;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

import store.TaskExecutor;

public class JsonStoreTest {
    private final TaskExecutor runner = new TaskExecutor();

    /**
     * Waits up to five seconds for a countdown task submitted after the store's writes. The
     * assertions rely on the earlier tasks having finished by then.
     */
    private void awaitTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        runner.submit(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    @Test
    public void eventsAndBatchesQueueInOrderWithTheirNamedFieldsAndFlushEmptiesTheStore() throws Exception {
        JsonStore store = new JsonStore(runner);
        store.queueEvent(new JSONObject("{\"name\":\"win\",\"score\":3,\"debug\":true}"), new HashSet<>(List.of("name", "score")), 100);
        store.queueBatch(new JSONObject("{\"a\":{\"name\":\"lose\"},\"b\":{\"name\":\"quit\"}}"), new HashSet<>(List.of("b")), 200);
        awaitTasks();
        assertEquals("{\"events\":[{\"name\":\"win\",\"score\":3,\"time\":100},{\"name\":\"quit\",\"time\":200}]}",
                store.getJson().toString());

        store.flush();
        awaitTasks();
        assertEquals("{}", store.getJson().toString());
    }
}
