/*
 * Robolectric tests that drive SdkState and its neighbours as the game and activity would. Each
 * test builds GameActivity or feeds config objects in directly, runs the main looper where needed,
 * and asserts on ShadowLog text and on SdkState or JsBridge getters.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.android.game.GameActivity;

import app.config2.ConfigController;
import app.config2.ConfigHolder;
import app.config2.RemoteConfig;
import app.device.TrackingFacade;
import app.jsbridge.JsBridge;
import app.model.ConfigResponse;
import app.model.GameConfig;
import app.model.SwitchConfig;

/** The new SDK generation (FeatureFlags.isNewSdk() picks it), reached through SdkState as the game and the activity call it. */
@RunWith(RobolectricTestRunner.class)
public class SdkStateTest {

    /**
     * True when any entry under the tag contains the text; it searches every entry kept since the
     * last ShadowLog.clear().
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Runs main-looper tasks due within the next second, so work the code posts or briefly delays
     * has happened before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void lifecycleAndTimingEventsReachTheirSdks() {
        // setup() takes the activity through create, start and resume, which the first asserts
        // expect to reach analytics, attribution and billing.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        assertTrue(logged("Analytics", "resume"));
        assertTrue(logged("Attribution", "resume"));
        assertTrue(logged("Billing", "queryPurchases"));
        assertTrue(SdkState.getInstance().isTrackingReady());

        // Debug logging is turned on and the log cleared first, so the count below sees only what
        // the following six calls write.
        TrackingFacade.setDebugLog(true);
        ShadowLog.clear();
        SdkState sdk = SdkState.getInstance();
        sdk.trackLaunch();
        sdk.trackSessionInit();
        sdk.trackSessionResume();
        sdk.trackLaunchInfo();
        sdk.trackPause();
        sdk.trackStop();
        // Counts DEBUG entries across all tags since the clear, so the seven need not match the
        // six calls one to one.
        assertEquals(7, ShadowLog.getLogs().stream().filter(l -> l.type == Log.DEBUG).count());

        game.pause().stop().destroy();
        assertTrue(logged("Analytics", "pause"));
        assertTrue(logged("Attribution", "pause"));
        assertTrue(logged("Billing", "endConnection"));
    }

    @Test
    public void remoteSwitchAndCustomerIdReachTheGameOnceItIsReady() {
        Robolectric.buildActivity(GameActivity.class).setup();
        SwitchConfig.Remote remote = new SwitchConfig.Remote();
        remote.enabled = true;
        remote.sampleRate = 25;
        // The remote switch is applied with a null second argument; its enabled flag and its
        // sample rate of 25 are read back later.
        ConfigController.getInstance().applyRemoteConfig(remote, null);
        ConfigController.getInstance().setUserId("player-7");
        assertFalse(logged("Cocos2dx", "player-7"));

        // Starting the session and then idling lets the switch and user id reach the game.
        JsBridge.startSession("");
        idle();
        assertTrue(logged("Cocos2dx", "evalString true"));
        assertTrue(logged("Cocos2dx", "player-7"));
        assertTrue(SdkState.getInstance().isReady());
        assertEquals("player-7", SdkState.getInstance().getCustomerUserId());
        // The integer rate 25 comes back as the float 25f.
        assertEquals(25f, SdkState.getInstance().getSampleRate(), 0f);
    }

    @Test
    public void remoteSettingsAnswerTheGameAndReachAdsAndAttribution() {
        GameConfig.Content content = new GameConfig.Content();
        content.params = new HashMap<>();
        // Flags use several spellings: per the asserts below, "1" reads as true, and "0" and
        // "false" read as false.
        content.params.put("sound", "1");
        content.params.put("mute", "0");
        content.params.put("music", "false");
        content.params.put("volume", "0.5");
        content.params.put("hero", "knight");
        content.scale = new GameConfig.Scale();
        content.scale.value = 3f;
        content.mappings = Collections.singletonMap("level_up", Collections.singletonMap("", "lvl"));
        content.cancelRules = Collections.singletonMap("priority", "max");
        ConfigResponse.Data data = new ConfigResponse.Data();
        data.gameConfig = content;
        ConfigResponse body = new ConfigResponse();
        body.data = data;
        TrackingFacade.setDebugLog(true);
        // Applying the response spreads one config to the JS bridge, the ad show interval, and the
        // attribution and debug logs.
        RemoteConfig.getInstance().applyResponse(body);

        assertTrue(JsBridge.getFlag("sound", false));
        assertTrue(JsBridge.isFlagSet("sound"));
        assertFalse(JsBridge.getFlag("music", true));
        assertFalse(JsBridge.getFlag("mute", true));
        // Missing keys give back the default passed in, for flags, floats and strings alike.
        assertTrue(JsBridge.getFlag("missing", true));
        assertEquals(0.5f, JsBridge.getFloat("volume", 0f), 0f);
        assertEquals(2f, JsBridge.getFloat("missing", 2f), 0f);
        assertEquals("knight", JsBridge.getString("hero", ""));
        assertEquals("-", JsBridge.getString("missing", "-"));
        assertEquals(3f, SdkState.getInstance().getMinShowInterval(), 0f);
        assertTrue(logged("Attribution", "{level_up=lvl}"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("{\"priority\":\"max\"}")));
    }

    @Test
    public void serverConfigDataAnswersSessionIdAndSegment() {
        ConfigResponse.Data data = new ConfigResponse.Data();
        data.installId = "install-1";
        data.extras = Collections.singletonMap("tier", "gold");
        // Config data set directly, without a server call, is what the session id and segment
        // queries answer from.
        ConfigHolder.getInstance().setConfig(data);

        JsBridge.replySessionId("cb");
        // Matched as a substring with its exact spacing, including the two spaces before the
        // install id.
        assertTrue(logged("LayaAir", "CallBackToJS cb  install-1"));
        assertEquals("{\"tier\":\"gold\"}", SdkState.getInstance().getConfigJson());
    }
}
