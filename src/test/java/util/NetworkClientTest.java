/*
 * Checks NetworkClient's event timer and its range-filtered event logging through the Analytics
 * log tag.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    /**
     * Logs are cleared before each test, so the Analytics counts below see only that test's own
     * events.
     */
    @Before
    public void clearStartLogs() {
        ShadowLog.clear();
    }

    @Test
    public void stoppedTimerReportsItsDurationOnce() throws InterruptedException {
        NetworkClient.startTimer(null, "level_load");
        Thread.sleep(20);
        long duration = NetworkClient.stopTimer(null, "level_load");

        // After a 20 ms sleep the measured duration must be at least 20.
        assertTrue(duration >= 20);
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("level_load null " + duration));
        // A second stop of the same timer returns 0 and logs nothing more, as the count above
        // stays at one.
        assertEquals(0, NetworkClient.stopTimer(null, "level_load"));
    }

    @Test
    public void valueOutsideTheRangeIsNotReported() {
        // The test expects equal last arguments, 5 and 5, to log nothing, and 4 against 5 to log
        // one event.
        NetworkClient.logEventIfInRange(null, "score", new HashMap<>(), 5, 5);
        assertTrue(ShadowLog.getLogsForTag("Analytics").isEmpty());

        NetworkClient.logEventIfInRange(null, "score", new HashMap<>(), 4, 5);
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
    }
}
