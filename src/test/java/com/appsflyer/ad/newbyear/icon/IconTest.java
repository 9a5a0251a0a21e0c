package com.appsflyer.ad.newbyear.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.game.GameActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ads2.AdFacade;
import app.jsbridge.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class IconTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own game activity.
     */
    private final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

    // the remote icon config with one slot; its keys are hidden names, "" at run time, so every field of the
    // slot reads the one value n: id and label "n", image "n", at most n shows, n seconds of cooldown
    @SuppressWarnings("unchecked")
    private static IconSlot loadSlot(int n) throws Exception {
        AdFacade.getInstance().loadIconConfig("{\"\":{\"\":[{\"\":" + n + "}]}}");
        // The slot map is private and keyed by slot id, which here is String.valueOf(n).
        Field slots = IconManager.class.getDeclaredField("slots");
        slots.setAccessible(true);
        IconSlot slot = ((Map<String, IconSlot>) slots.get(IconManager.getInstance())).get(String.valueOf(n));
        // a label's ellipsis mode is a hidden name too, which TruncateAt rejects: the icon goes without one
        slot.info.label = "";
        return slot;
    }

    @Test
    public void configuredIconIsPlacedOverTheGameWithinItsCapAndRemoved() throws Exception {
        IconSlot slot = loadSlot(1);
        // The last two numbers are the icon's x and y, as the asserts on getX and getY show.
        AdFacade.getInstance().showVcPanel(game, "1", 120, 80, 30, 40);
        Icon icon = slot.iconView;
        // The icon sits in a container added to the content view, hence its parent's parent.
        assertSame(game.findViewById(android.R.id.content), icon.getParent().getParent());
        assertEquals(30f, icon.getX(), 0f);
        assertEquals(40f, icon.getY(), 0f);
        // Glide's target tag on the image child shows that an image load was started.
        assertNotNull(icon.getChildAt(0).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));

        AdFacade.getInstance().removeIcon("1");
        assertNull(icon.getParent());
        // The slot allows one show (n is 1), so placing it again after removal leaves no icon.
        AdFacade.getInstance().showVcPanel(game, "1", 120, 80, 30, 40);
        assertNull(slot.iconView);
    }

    @Test
    public void iconClickOpensItsUriAndReportsTheClick() throws Exception {
        IconSlot slot = loadSlot(2);
        AdFacade.getInstance().showVcPanel(game, "2", 120, 80, 0, 0);
        // the URI action's hidden name is "" at run time (set after placing: the H5 action shares it, and its
        // page's colour, a hidden name too, is rejected by Color)
        slot.info.actionType = "";
        ShadowLog.clear();
        slot.iconView.performClick();

        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("2", view.getDataString());
        assertEquals(1, ShadowLog.getLogsForTag("IconAd").stream().filter(l -> l.msg.startsWith("onAdFailed {")).count());
    }

    @Test
    public void startListenerHandsIconEventsToTheGame() {
        JsBridge.startSession("");
        shadowOf(Looper.getMainLooper()).idle();
        // A bare slot with an empty IconInfo exercises the listener without placing any view.
        IconSlot slot = new IconSlot();
        slot.info = new IconInfo();
        ShadowLog.clear();
        IconManager.getInstance().notifyRewarded(slot);
        IconManager.getInstance().notifyClicked(slot);
        IconManager.getInstance().notifyShown(slot);
        // Of the three notifications, two reach the game through Cocos2dx and one only logs under
        // IconAd.
        assertEquals(2, ShadowLog.getLogsForTag("Cocos2dx").size());
        assertEquals(1, ShadowLog.getLogsForTag("IconAd").size());
    }
}
