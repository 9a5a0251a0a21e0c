/*
 * Checks that launching the game starts the app's own Application and GameActivity, with one view
 * over the content. A value given before the game's handshake is held back. The session start then
 * removes that view and sends the held value on to the game engine's log.
 */
package com.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.jsbridge.DeferredReporter;
import app.jsbridge.GameHost;
import app.jsbridge.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void launcherStartsAndHandshakeDismissesSplashAndReplaysHeldValue() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Before the handshake the content holds exactly one view.
        assertEquals(1, content.getChildCount());
        assertEquals(activity, GameHost.getInstance().getCurrentActivity());

        // False because no session has started yet, so the email is held back.
        assertFalse(DeferredReporter.getInstance().setEmail("player@example.com"));
        JsBridge.startSession("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // After the handshake the view is gone and the held email has reached the game's script
        // log.
        assertEquals(0, content.getChildCount());
        assertTrue(ShadowLog.getLogsForTag("Cocos2dx").stream().anyMatch(l -> l.msg.contains("player@example.com")));
    }
}
