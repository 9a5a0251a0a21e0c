/*
 * Checks that the paired coordinator starts only the full request and hands over to the fallback
 * when the full request fails.
 */
package image.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PairedRequestCoordinatorTest {
    /**
     * A request that only counts its begin calls, so the test can see which of the pair was
     * started and how often.
     */
    static final class FakeRequest implements Request {
        int begun;

        @Override public void begin() { begun++; }
        @Override public void clear() { }
        @Override public void pause() { }
        @Override public boolean isRunning() { return false; }
        @Override public boolean isCleared() { return false; }
        @Override public boolean isAnyResourceSet() { return false; }
        @Override public boolean isAnyFailed() { return false; }
        @Override public boolean isEquivalentTo(Request other) { return false; }
    }

    @Test
    public void fullRequestRunsFirstAndFallbackTakesOverOnFailure() {
        FakeRequest full = new FakeRequest();
        FakeRequest fallback = new FakeRequest();
        // The coordinator is built with a null parent, so the test covers it standing on its own.
        PairedRequestCoordinator coordinator = new PairedRequestCoordinator(new Object(), null);
        coordinator.setRequests(full, fallback);
        // Beginning the pair starts only the full request; the fallback count must stay at zero
        // until a failure.
        coordinator.begin();
        assertEquals(1, full.begun);
        assertEquals(0, fallback.begun);
        assertTrue(coordinator.isRunning());
        // Reporting the full request as failed is what starts the fallback, once.
        coordinator.onRequestFailed(full);
        assertEquals(1, fallback.begun);
        coordinator.onRequestSuccess(fallback);
        assertTrue(coordinator.isAnyResourceSet());
        // the fallback's result reaches the target; only the full request clears it
        assertTrue(coordinator.canNotifyStatusChanged(fallback));
        assertFalse(coordinator.canNotifyCleared(fallback));
        // Once the fallback has succeeded, the pair no longer counts as running.
        assertFalse(coordinator.isRunning());
    }
}
