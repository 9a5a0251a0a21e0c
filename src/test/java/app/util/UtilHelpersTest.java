/*
 * Covers three groups of helpers. The JSON getters must return the default whenever a key is
 * absent or holds another type. The event logger's timer and limited events are checked through
 * the messages logged under the Analytics tag. Device info is checked for its id getters, hex
 * hashing and hex-string test.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The public helpers of app.util that nothing else calls. Hidden names (digest, certificate type, keys) stay hidden. */
@RunWith(RobolectricTestRunner.class)
public class UtilHelpersTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Analytics messages in logging order, so a test can assert exactly which events went out.
     */
    private static List<String> analytics() {
        return ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void jsonUtilsFallBackToTheDefault() throws Exception {
        // One key for each JSON value type, so each getter can be tried on a wrong type too.
        JSONObject json = new JSONObject("{\"i\":3,\"l\":40000000000,\"d\":1.5,\"b\":true,\"s\":\"x\",\"a\":[1],\"o\":{\"k\":2}}");
        assertEquals(3, JsonUtils.getIntOrDefault(json, "i", 0));
        assertEquals(7, JsonUtils.getIntOrDefault(json, "absent", 7));
        assertEquals(7, JsonUtils.getIntOrDefault(json, "s", 7));
        // The value is beyond the int range, so only a long read keeps it.
        assertEquals(40000000000L, JsonUtils.getLongOrDefault(json, "l", 0));
        assertEquals(1.5, JsonUtils.getDoubleOrDefault(json, "d", 0), 0);
        assertTrue(JsonUtils.getBooleanOrDefault(json, "b", false));
        // An object under a boolean read falls back to the default false.
        assertFalse(JsonUtils.getBooleanOrDefault(json, "o", false));
        assertEquals("x", JsonUtils.getStringOrDefault(json, "s", ""));
        assertEquals(1, JsonUtils.getJsonArrayOrDefault(json, "a", null).length());
        JSONArray none = new JSONArray();
        // JSONArray has no value equality, so this passes only if the very default instance is
        // returned.
        assertEquals(none, JsonUtils.getJsonArrayOrDefault(json, "o", none));
        assertEquals(2, JsonUtils.getJsonObjectOrDefault(json, "o", null).getInt("k"));
        assertNull(JsonUtils.getJsonObjectOrDefault(json, "a", null));
    }

    @Test
    public void timerLogsItsElapsedTimeOnce() throws Exception {
        EventLogger.startTimer(app, "level");
        // A real sleep, since the timer measures wall-clock time.
        Thread.sleep(30);
        long elapsed = EventLogger.getElapsedTime(app, "level");
        assertTrue(elapsed >= 30);
        // Reading the elapsed time logs exactly one event, with null parameters and the elapsed
        // value.
        assertEquals(List.of("event level null " + elapsed), analytics());
        // Once the elapsed time has been read, stopping the same timer gives 0.
        assertEquals(0, EventLogger.stopTimer(app, "level", 100));
    }

    @Test
    public void limitedEventGoesOutOnlyWithinItsLimit() {
        EventLogger.logEventLimited(app, "e", Map.of("a", "b"), 3, 5);
        EventLogger.logEventLimited(app, "e", Map.of("a", "b"), 5, 5);
        EventLogger.logEventLimited(app, "e", Map.of("a", "b"), 0, 5);
        // Only the call with 3 against 5 went out; 5 against 5 and 0 were both dropped.
        assertEquals(List.of("event e {a=b} 3"), analytics());
    }

    @Test
    public void deviceIdsWithTheirHiddenSourcesAndDigest() {
        // the secure setting's name and the digest's name are hidden: no setting, and the "hash" is the bytes in hex
        assertEquals("616263", DeviceInfo.hashString("abc"));
        assertEquals("", DeviceInfo.getOrCreateId());
        assertEquals("", DeviceInfo.getHashedDeviceId());
        assertNull(DeviceInfo.getUtdid());
        assertEquals(Map.of("", ""), DeviceInfo.getTrackingIds());
        assertTrue(DeviceInfo.isHexString("a0"));
        // Odd length fails even though every character is a hex digit, so input must come as whole
        // byte pairs.
        assertFalse(DeviceInfo.isHexString("a0f"));
        assertFalse(DeviceInfo.isHexString("g"));
    }
}
