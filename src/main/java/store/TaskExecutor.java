package store;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the store's tasks one after another, in the order they were submitted, on a background thread.
 */
public class TaskExecutor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "TaskExecutor");
            // A daemon thread does not keep the process alive, so queued tasks may never run at
            // exit.
            thread.setDaemon(true);
            return thread;
        }
    });

    public void submit(Runnable task) {
        executor.execute(task);
    }
}
