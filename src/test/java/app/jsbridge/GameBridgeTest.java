/*
 * Starts GameActivity before each test and checks what GameHost and DeferredReporter send to the
 * game, read back from log lines under engine tags. It covers the gate opened by JsBridge's record
 * calls and values pushed once the session has started. It also covers the choice of bridge by
 * activity type, a no-op reporter and the store page opened by uploadLogs. Finally it covers
 * SdkState's update alert, which appears only after the game is ready and keeps one dialog at a
 * time.
 */
package app.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.game.GameActivity;
import com.cocos.lib.CocosActivity;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import analytics.SdkState;
import app.bridge.CocosEvalBridge;

/** The game-ready handshake, values pushed to the game, the host lifecycle, the store page and the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    private GameActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        ShadowLog.clear();
    }

    private static void idle() {
        // Advances the main looper clock by one second, running work posted with short delays as
        // well as work due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Collects the messages logged under the given tag. The tests read each evaluated script from
     * these.
     */
    private static List<String> scripts(String engineTag) {
        return ShadowLog.getLogsForTag(engineTag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static ViewGroup content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    @Test
    public void recordWithParamsOpensTheGateAndGivesTheScriptPrefix() {
        // Closing the gate first lets the following assertions show that the record call reopens
        // it.
        GameHost.getInstance().enabled = false;
        // With the gate closed the deeplink is not delivered now, so setDeeplink returns false.
        // The value later shows up in the replayed scripts.
        assertFalse(DeferredReporter.getInstance().setDeeplink("dl"));

        JsBridge.recordWithParams("key", 2, "value", "pfx.");
        assertTrue(GameHost.getInstance().enabled);
        idle();

        List<String> scripts = scripts("Cocos2dx");
        assertTrue(scripts.contains("evalString pfx.dl"));
        // Every script, replayed or new, uses the prefix passed as the last argument.
        assertTrue(scripts.stream().allMatch(s -> s.startsWith("evalString pfx.")));
        // the opt-out state goes out twice: in the replay, then from the session start
        assertEquals(2, scripts.stream().filter("evalString pfx.false"::equals).count());
    }

    @Test
    public void recordAndStartOpensTheGateWithTheDefaultPrefix() {
        GameHost.getInstance().enabled = false;
        JsBridge.recordAndStart("key", 0, "value");
        assertTrue(GameHost.getInstance().enabled);
        idle();
        // the default prefix is a hidden string
        assertTrue(scripts("Cocos2dx").contains("evalString false"));
    }

    @Test
    public void readyGameGetsValuesAtOnceThroughTheCurrentReporter() {
        // Starting a session marks the game ready, so later setter calls deliver at once.
        JsBridge.startSession("");
        idle();
        ShadowLog.clear();
        // setPhone returns true once the value is delivered, and the script ends with that value.
        assertTrue(DeferredReporter.getInstance().setPhone("555"));
        assertTrue(scripts("Cocos2dx").stream().anyMatch(s -> s.endsWith("555")));
        // a quote in a value reaches the script escaped, inside its string
        assertTrue(DeferredReporter.getInstance().setEmail("o'neil@example.org"));
        assertTrue(scripts("Cocos2dx").stream().anyMatch(s -> s.endsWith("o\\'neil@example.org")));
    }

    @Test
    public void cocosCreatorBridgeEvaluatesOnlyInACocosCreatorActivity() {
        JsBridge.startSession("");
        idle();
        // GameActivity is not a Cocos Creator activity, so the Cocos bridge declines and setPhone
        // reports false.
        GameHost.getInstance().start(game, new CocosEvalBridge(), content(game));
        assertFalse(DeferredReporter.getInstance().setPhone("1"));

        CocosActivity cocos = Robolectric.buildActivity(CocosActivity.class).setup().get();
        GameHost.getInstance().start(cocos, new CocosEvalBridge(), content(cocos));
        assertTrue(DeferredReporter.getInstance().setPhone("2"));
        // Only the value sent through the CocosActivity appears under the Cocos tag, so the
        // earlier call evaluated nothing.
        assertEquals(List.of("evalString 2"), scripts("Cocos"));
    }

    @Test
    public void noopReporterOnlyLogs() {
        // With a NoopReporter as delegate, setters still report success but only write a log line,
        // never a script.
        DeferredReporter.getInstance().setDelegate(new NoopReporter());
        assertTrue(DeferredReporter.getInstance().setEmail("a@b.c"));
        assertTrue(scripts("Cocos2dx").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("").isEmpty());
    }

    @Test
    public void uploadLogsOpensTheAppsStorePage() {
        JsBridge.uploadLogs("");
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        // uploadLogs starts a market intent for this app's package, aimed at the Play Store app.
        assertEquals("market://details?id=com.android.game", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void updateDialogShowsOnceReadyOneAtATime() {
        GameHost.getInstance().enabled = false;
        // While the game is not ready, showing the alert puts up no dialog.
        SdkState.getInstance().showAlert("update", false, "com.other.app", "");
        assertNull(ShadowDialog.getLatestDialog());

        JsBridge.startSession("");
        idle();
        SdkState.getInstance().showAlert("update", false, "com.other.app", "");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A second alert while one is showing does not replace it.
        SdkState.getInstance().showAlert("again", false, "", "");
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // The positive button opens the store page for the package given to showAlert.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.other.app", shadowOf(game).getNextStartedActivity().getDataString());

        // With no package but a notes url, the button opens that url instead.
        SdkState.getInstance().showAlert("update", false, "", "https://example.org/notes");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://example.org/notes", shadowOf(game).getNextStartedActivity().getDataString());
    }
}
