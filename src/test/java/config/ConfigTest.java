/*
 * Tests the config classes against the running game: server switch states are handed to the game's
 * script side, and a settings response answers typed lookups. Both tests check results through
 * Robolectric's captured log, read with the logged helper, rather than through return values
 * alone.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.android.game.GameActivity;

import app.api.ApiResponse;
import app.device.TrackingFacade;
import app.jsbridge.JsBridge;
import app.model.ConfigModels;
import app.model.GameConfig;

/** The old SDK generation, which FeatureFlags.isNewSdk() does not pick: its classes are called directly. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * True when any log line under the tag contains the text as a substring, so a longer line such
     * as one carrying the full script call still matches.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    private static ApiResponse.SwitchState state(boolean enabled) {
        ApiResponse.SwitchState state = new ApiResponse.SwitchState();
        state.enabled = enabled;
        return state;
    }

    @Test
    public void serverStateSwitchesTrackingForTheGameAndHandsOnCustomerId() throws Exception {
        // The game activity and a started bridge session are set up first, and the main looper is
        // idled for a second, so that the state changes below have a game to be handed to.
        Robolectric.buildActivity(GameActivity.class).setup();
        JsBridge.startSession("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ConfigController controller = ConfigController.getInstance();

        ShadowLog.clear();
        // Each state change is expected to reach the game as a Cocos2dx-tagged evalString carrying
        // the new flag, and isEnabled is expected to follow it.
        controller.applyState(state(true), new JSONObject("{\"enabled\":true}"));
        assertTrue(logged("Cocos2dx", "evalString true"));
        assertTrue(controller.isEnabled());

        ShadowLog.clear();
        controller.applyState(state(false), new JSONObject("{\"enabled\":false}"));
        assertTrue(logged("Cocos2dx", "evalString false"));
        assertFalse(controller.isEnabled());

        controller.setUserId("customer-9");
        assertTrue(logged("Cocos2dx", "customer-9"));
        assertEquals("customer-9", controller.getUserId());
        // The test expects the percentage to read 100 after both state changes.
        assertEquals(100f, controller.getPercentage(), 0f);
    }

    @Test
    public void settingsAnswerTypedLookupsAndReachAdsAndAttribution() {
        ConfigModels.Settings settings = new ConfigModels.Settings();
        settings.version = "1";
        settings.values = new HashMap<>();
        settings.values.put("sound", "1");
        settings.values.put("mute", "0");
        settings.values.put("music", "false");
        settings.values.put("volume", "0.5");
        settings.values.put("hero", "knight");
        settings.rateConfig = new GameConfig.Scale();
        settings.rateConfig.value = 2f;
        // The group map is expected to reach attribution logged as {level_up=lvl}.
        settings.paramGroups = Collections.singletonMap("level_up", Collections.singletonMap("", "lvl"));
        settings.monitorConfig = Collections.singletonMap("interval", "30");
        ApiResponse.ConfigData data = new ApiResponse.ConfigData();
        data.settings = settings;
        ApiResponse response = new ApiResponse();
        response.data = data;
        // Debug logging is turned on before applyResponse, whose logs the last two assertions
        // check.
        TrackingFacade.setDebugLog(true);
        RemoteConfig config = RemoteConfig.getInstance();
        config.applyResponse(response);

        assertTrue(config.getBoolean("sound"));
        // Boolean lookups take "1" as true and both "0" and "false" as false even when the default
        // is true; only a missing key falls back to the default.
        assertFalse(config.getBoolean("music", true));
        assertFalse(config.getBoolean("mute", true));
        assertTrue(config.getBoolean("missing", true));
        assertEquals(0.5f, config.getFloat("volume", 0f), 0f);
        assertEquals(2f, config.getFloat("missing", 2f), 0f);
        assertEquals("knight", config.getString("hero", ""));
        assertEquals("-", config.getString("missing", "-"));
        // The rate comes from the rateConfig scale value of 2, not from the string values.
        assertEquals(2f, config.getRate(), 0f);
        assertTrue(logged("Attribution", "{level_up=lvl}"));
        // The monitor map is expected in a log under any tag, serialised as JSON.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("{\"interval\":\"30\"}")));
    }
}
