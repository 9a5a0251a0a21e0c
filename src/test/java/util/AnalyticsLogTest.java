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
public class AnalyticsLogTest {
    @Before
    public void clearStartLogs() {
        ShadowLog.clear();
    }

    @Test
    public void stoppedTimerReportsItsDurationOnce() throws InterruptedException {
        AnalyticsLog.startTimer(null, "level_load");
        Thread.sleep(20);
        long duration = AnalyticsLog.stopTimer(null, "level_load");

        assertTrue(duration >= 20);
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("level_load null " + duration));
        assertEquals(0, AnalyticsLog.stopTimer(null, "level_load"));
    }

    @Test
    public void valueOutsideTheRangeIsNotReported() {
        AnalyticsLog.logEventIfInRange(null, "score", new HashMap<>(), 5, 5);
        assertTrue(ShadowLog.getLogsForTag("Analytics").isEmpty());

        AnalyticsLog.logEventIfInRange(null, "score", new HashMap<>(), 4, 5);
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
    }
}
