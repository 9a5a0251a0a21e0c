package dispatch;

/**
 * Counts pending tasks: enter() when one starts, leave() when it ends; the runnable given to notifyWhenDone runs
 * once none is pending (at once if none is).
 */
public class DispatchGroup {
    private int pending = 0;
    private Runnable onDone;

    public synchronized void enter() {
        pending++;
    }

    public void leave() {
        Runnable done = null;
        synchronized (this) {
            pending--;
            // The runnable is cleared under the lock so it runs once. It runs outside the lock, on
            // the thread that made the last leave.
            if (pending <= 0) {
                done = onDone;
                onDone = null;
            }
        }
        if (done != null) {
            done.run();
        }
    }

    public void notifyWhenDone(Runnable runnable) {
        synchronized (this) {
            if (pending > 0) {
                // Only one runnable is kept: a second call while tasks are pending replaces the
                // first.
                onDone = runnable;
                return;
            }
        }
        runnable.run();
    }
}
