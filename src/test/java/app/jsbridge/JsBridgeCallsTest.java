/*
 * Starts GameActivity before each test and calls JsBridge entry points one by one, checking where
 * each call lands. Event payloads are queued in TrackingFacade's engine and read by reflection.
 * Analytics and attribution log lines appear, some only after the main looper runs. CallBackToJS
 * replies are logged under the LayaAir tag, vibrator state shows on Robolectric's shadow, and
 * values are stored through SdkState.
 */
package app.jsbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Vibrator;

import com.android.game.GameActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.device.TrackingFacade;
import crypto.StringDecoder;
import events.Event;

/** The game's events, attribution calls, queries, vibration and SDK calls, each from its JsBridge entry. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeCallsTest {

    @Before
    public void startGame() {
        Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    // the tracking engine is offline (its connectivity check asks for a hidden service name), so events stay queued
    private static List<String> queued() throws Exception {
        // Reads the static engine field and its pendingTasks list by reflection. The list is
        // copied before looping so the engine's own list is not iterated. Each task's getEvent
        // payload is rendered as a JSON string.
        Field engine = TrackingFacade.class.getDeclaredField("engine");
        engine.setAccessible(true);
        Object queue = engine.get(null);
        Field tasks = queue.getClass().getDeclaredField("pendingTasks");
        tasks.setAccessible(true);
        List<String> payloads = new ArrayList<>();
        for (Object task : new ArrayList<>((List<?>) tasks.get(queue))) {
            Method getEvent = task.getClass().getDeclaredMethod("getEvent");
            getEvent.setAccessible(true);
            payloads.add(((Event) getEvent.invoke(task)).getPayload().toString());
        }
        return payloads;
    }

    @Test
    public void gameEventsReachTracking() throws Exception {
        // Counting the events already queued at start lets the test compare only its own
        // additions.
        int before = queued().size();
        // An empty value produces no event.
        JsBridge.sendRecord("rec", "", true);
        assertEquals(before, queued().size());

        JsBridge.sendRecord("rec", "{\"n\":1}", true);
        JsBridge.sendTextEvent("text", "{}");
        JsBridge.forwardPair("pair", "v", true);
        JsBridge.sendStringEvent("str", "w");
        JsBridge.forwardMap("map", Map.of("k", 1), true);
        JsBridge.sendObjectMapEvent("omap", Map.of("k", 2));
        JsBridge.forwardJson("json", new JSONObject().put("k", 3), true);
        // A true flag is sent as value 1, and sendEvent with only a name also gets value 1.
        JsBridge.forwardFlag("flag", true);
        JsBridge.sendEvent("plain");
        List<String> events = queued();
        assertEquals(List.of("{\"name\":\"rec\",\"value\":{\"n\":1}}", "{\"name\":\"text\",\"value\":{}}",
                "{\"name\":\"pair\",\"value\":\"v\"}", "{\"name\":\"str\",\"value\":\"w\"}",
                "{\"name\":\"map\",\"params\":{\"k\":1}}", "{\"name\":\"omap\",\"params\":{\"k\":2}}",
                "{\"name\":\"json\",\"value\":{\"k\":3}}", "{\"name\":\"flag\",\"value\":1}",
                "{\"name\":\"plain\",\"value\":1}"), events.subList(before, events.size()));

        // forwardData passes its url to analytics, which shows up only after the main looper runs.
        JsBridge.forwardData("cid", "https://example.org/base/");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("Analytics").contains("event  https://example.org/base/"));
    }

    @Test
    public void gameEventsReachTheAnalyticsSdkOnTheMainThread() {
        JsBridge.sendCallback("ev", "val");
        JsBridge.sendMapEvent("ev", Map.of("a", "b"));
        JsBridge.sendMapWithFlag("ev", Map.of("a", "b"), 3);
        JsBridge.sendParsedEvent("ev", "{\"a\":1}");
        JsBridge.sendParsedWithFlag("ev", "{\"a\":2}", 4);
        JsBridge.openPage("shop");
        // These calls are posted to the main thread, so nothing is logged until the looper idles.
        assertTrue(logs("Analytics").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("event ev val", "event ev {a=b}", "event ev {a=b} 3", "event ev {a=1}", "event ev {a=2} 4",
                "message shop"), logs("Analytics"));
    }

    @Test
    public void malformedJsonGivesNoEventOrAnEmptyMap() {
        // With unparseable JSON the plain call logs nothing, while the flagged call still logs,
        // with an empty map.
        JsBridge.sendParsedEvent("bad", "{oops");
        JsBridge.sendParsedWithFlag("bad", "{oops", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("event bad {} 2"), logs("Analytics"));
    }

    @Test
    public void attributionCalls() throws Exception {
        // The attribution call queues a tracking event and also logs its name under the
        // Attribution tag.
        JsBridge.trackAppsFlyer("af_level", "5", null);
        List<String> events = queued();
        assertEquals("{\"name\":\"af_level\",\"value\":\"5\"}", events.get(events.size() - 1));
        assertEquals(List.of("event af_level"), logs("Attribution"));
        JsBridge.sendAfEvent("af_open");
        assertEquals(List.of("event af_open"), logs("Analytics"));
        JsBridge.initTracker();
        assertTrue(JsBridge.isEnabled());
        assertNull(JsBridge.getDeviceId());
    }

    @Test
    public void deviceQueriesAnswerDirectlyAndThroughCallBackToJs() {
        // the network service's name is hidden, so no network is found; the locale tag is what the hidden separators give
        assertFalse(JsBridge.isNetworkReady());
        assertEquals("en", JsBridge.getLocaleTag());
        assertEquals("US", JsBridge.getCountryCode());
        // Answers true for the app's own package and false for an unknown one.
        assertTrue(JsBridge.hasCache("com.android.game"));
        assertFalse(JsBridge.hasCache("com.example.absent"));
        // The reply calls send the same answers to the game through CallBackToJS, each tagged with
        // the id passed in.
        JsBridge.replyNetworkReady("n");
        JsBridge.replyLocaleTag("l");
        JsBridge.replyCountryCode("c");
        assertEquals(List.of("CallBackToJS n  false", "CallBackToJS l  en", "CallBackToJS c  US"), logs("LayaAir"));
    }

    @Test
    public void configAndSessionQueries() {
        assertTrue(JsBridge.isEnabled());
        // getTimestamp must be within a minute of the clock, while getRemainingTime need only be
        // within a million milliseconds of it.
        assertTrue(Math.abs(JsBridge.getTimestamp() - System.currentTimeMillis()) < 60000);
        assertTrue(Math.abs(JsBridge.getRemainingTime() - System.currentTimeMillis()) < 1e6);
        assertEquals("", JsBridge.getSessionId());
        JsBridge.replyEnabled("e");
        JsBridge.replyTimestamp("t");
        JsBridge.replySessionId("s");
        List<String> replies = logs("LayaAir");
        assertEquals("CallBackToJS e  true", replies.get(0));
        // "CallBackToJS" is 12 characters; then a space, the id t and two spaces bring the prefix
        // to 16. The rest of the line is the timestamp.
        assertTrue(Math.abs(Long.parseLong(replies.get(1).substring(16)) - System.currentTimeMillis()) < 60000);
        assertEquals("CallBackToJS s  ", replies.get(2));
    }

    @Test
    public void vibrationRunsOnTheMainThreadUntilCleared() throws Exception {
        // the code asks for the vibrator under a hidden name: serve it there
        Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService(StringDecoder.decode(new byte[]{}, ""), vibrator);
        // showIntPair vibrates for the first argument's milliseconds, but only once the main
        // looper runs.
        JsBridge.showIntPair(200, 255);
        assertFalse(shadowOf(vibrator).isVibrating());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        // clearCache cancels the vibration, again only after the looper runs.
        JsBridge.clearCache();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(vibrator).isVibrating());

        // the pattern's key is a hidden string: the key is taken as the code reads it
        String key = StringDecoder.decode(new byte[]{0x14, 0x50, 0x44, 0x42, 0x51, 0x11, 0x0A}, "");
        // showStringInt takes a JSON object holding the pattern array, and the shadow vibrator
        // records the same timings.
        JsBridge.showStringInt(new JSONObject().put(key, new JSONArray("[0,100,50,100]")).toString(), -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[]{0, 100, 50, 100}, shadowOf(vibrator).getPattern());
        JsBridge.clearCache();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void sdkCallsReachSdkState() throws Exception {
        JsBridge.setChannel("channel-7");
        // setChannel stores the value that TrackingFacade.getStoredId returns.
        assertEquals("channel-7", TrackingFacade.getStoredId());
        // Input that is not JSON is written to the log as given.
        JsBridge.saveMapById(3, "not json");
        assertTrue(logs("").contains("not json"));
    }
}
