/*
 * Pairs a primary image request with a fallback that is started only after the primary fails, and
 * presents the pair to its parent coordinator as one request. Both children report back through
 * the RequestCoordinator callbacks. The state fields, guarded by the shared lock, decide which
 * child may notify status and whether a failure goes upward. setRequests must be called before
 * begin, clear or the status queries, since those dereference both children.
 */
package image.request;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

public final class PairedRequestCoordinator implements Request, RequestCoordinator {
    @GuardedBy("lock")
    private RequestState fullState = RequestState.CLEARED;
    private volatile Request fullRequest;
    private final Object lock;
    @Nullable
    private final RequestCoordinator parent;
    @GuardedBy("lock")
    private RequestState fallbackState = RequestState.CLEARED;
    /**
     * Volatile so values from setRequests are seen by reads outside the lock, as in
     * isEquivalentTo.
     */
    private volatile Request fallbackRequest;

    public PairedRequestCoordinator(Object lock, @Nullable RequestCoordinator parent) {
        this.lock = lock;
        this.parent = parent;
    }

    public void setRequests(Request full, Request fallback) {
        this.fullRequest = full;
        this.fallbackRequest = fallback;
    }

    @Override
    public boolean canSetImage(Request request) {
        synchronized (this.lock) {
            return parentCanSetImage();
        }
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        synchronized (this.lock) {
            return parentCanNotifyStatusChanged() && isRequestSelected(request);
        }
    }

    @Override
    public boolean canNotifyCleared(Request request) {
        synchronized (this.lock) {
            // Only the primary request may report a clear upward.
            return parentCanNotifyCleared() && request.equals(this.fullRequest);
        }
    }

    @Override
    public boolean isAnyResourceSet() {
        synchronized (this.lock) {
            return this.fullState == RequestState.SUCCESS || this.fallbackState == RequestState.SUCCESS;
        }
    }

    @Override
    public void onRequestSuccess(Request request) {
        synchronized (this.lock) {
            if (request.equals(this.fullRequest)) {
                this.fullState = RequestState.SUCCESS;
            } else if (request.equals(this.fallbackRequest)) {
                this.fallbackState = RequestState.SUCCESS;
            }
            // The parent hears of success from either child, passing this coordinator rather than
            // the child.
            if (this.parent != null) {
                this.parent.onRequestSuccess(this);
            }
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        synchronized (this.lock) {
            // A fallback failure ends the pair and is passed up. A primary failure is kept here
            // and starts the fallback instead, unless it is already running, so the parent never
            // sees that first failure.
            if (request.equals(this.fallbackRequest)) {
                this.fallbackState = RequestState.FAILED;
                if (this.parent != null) {
                    this.parent.onRequestFailed(this);
                }
            } else {
                this.fullState = RequestState.FAILED;
                if (this.fallbackState != RequestState.RUNNING) {
                    this.fallbackState = RequestState.RUNNING;
                    this.fallbackRequest.begin();
                }
            }
        }
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized (this.lock) {
            return this.parent != null ? this.parent.getRoot() : this;
        }
    }

    @Override
    public boolean isEquivalentTo(Request other) {
        if (!(other instanceof PairedRequestCoordinator)) {
            return false;
        }
        PairedRequestCoordinator that = (PairedRequestCoordinator) other;
        return this.fullRequest.isEquivalentTo(that.fullRequest) && this.fallbackRequest.isEquivalentTo(that.fallbackRequest);
    }

    @Override
    public void begin() {
        synchronized (this.lock) {
            // Only the primary starts here; the fallback waits for onRequestFailed.
            if (this.fullState != RequestState.RUNNING) {
                this.fullState = RequestState.RUNNING;
                this.fullRequest.begin();
            }
        }
    }

    @Override
    public void pause() {
        synchronized (this.lock) {
            if (this.fullState == RequestState.RUNNING) {
                this.fullState = RequestState.PAUSED;
                this.fullRequest.pause();
            }
            if (this.fallbackState == RequestState.RUNNING) {
                this.fallbackState = RequestState.PAUSED;
                this.fallbackRequest.pause();
            }
        }
    }

    @Override
    public void clear() {
        synchronized (this.lock) {
            this.fullState = RequestState.CLEARED;
            this.fullRequest.clear();
            // The primary is always cleared, but the fallback only when it was started, so a
            // never-used fallback is left untouched.
            if (this.fallbackState != RequestState.CLEARED) {
                this.fallbackState = RequestState.CLEARED;
                this.fallbackRequest.clear();
            }
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (this.lock) {
            return this.fullState == RequestState.RUNNING || this.fallbackState == RequestState.RUNNING;
        }
    }

    @Override
    public boolean isCleared() {
        synchronized (this.lock) {
            return this.fullState == RequestState.CLEARED && this.fallbackState == RequestState.CLEARED;
        }
    }

    @Override
    public boolean isAnyFailed() {
        synchronized (this.lock) {
            // Asks the children directly instead of using the stored states.
            return this.fullRequest.isAnyFailed() || this.fallbackRequest.isAnyFailed();
        }
    }

    @GuardedBy("lock")
    private boolean parentCanSetImage() {
        return this.parent == null || this.parent.canSetImage(this);
    }

    @GuardedBy("lock")
    private boolean parentCanNotifyStatusChanged() {
        return this.parent == null || this.parent.canNotifyStatusChanged(this);
    }

    @GuardedBy("lock")
    private boolean parentCanNotifyCleared() {
        return this.parent == null || this.parent.canNotifyCleared(this);
    }

    @GuardedBy("lock")
    private boolean isRequestSelected(Request request) {
        // Until the primary fails, only it may notify; afterwards only the fallback may, and only
        // once finished. For example, a FAILED primary with a RUNNING fallback gives false for
        // both children.
        if (this.fullState != RequestState.FAILED) {
            return request.equals(this.fullRequest);
        }
        return request.equals(this.fallbackRequest) && (this.fallbackState == RequestState.SUCCESS || this.fallbackState == RequestState.FAILED);
    }
}
