package com.appsflyer.ad.ctrl.admob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.android.game.GameActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdmobAppOpenAdTest {

    @Test
    public void appOpenAdIsShownOnReturnToForegroundAndFetchedAgainOnceDismissed() {
        // Android installs the manifest's androidx.startup provider (ProcessLifecycleOwner); Robolectric does not
        Robolectric.setupContentProvider(InitializationProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        // the config map AdFacade.init hands over, its unit id under the (hidden, so empty) key
        AdmobAppOpenAdManager.getInstance().init(app, Collections.singletonMap("", "app-open-unit"));

        ShadowLog.clear();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // The first load is posted to the main looper, so it is logged only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("AppOpenAd.load app-open-unit"), adMob());

        backToForeground(game);
        // The return shows the loaded ad, and its dismissal fetches the next one, hence the second
        // load.
        assertEquals(List.of("AppOpenAd.load app-open-unit", "AppOpenAd.show app-open-unit", "AppOpenAd.load app-open-unit"),
                adMob());
        // the dismissed ad let go of its showing state, so the ad fetched after it shows at the next return
        ShadowLog.clear();
        backToForeground(game);
        // Only the first entry is checked, because the dismissal after this show logs another
        // load.
        assertEquals("AppOpenAd.show app-open-unit", adMob().get(0));
    }

    private static void backToForeground(ActivityController<GameActivity> game) {
        game.pause().stop();
        // ProcessLifecycleOwner reports ON_STOP only after a 700 ms delay, so a shorter wait would
        // never count the app as backgrounded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> adMob() {
        return ShadowLog.getLogsForTag("AdMob").stream().map(l -> l.msg).collect(Collectors.toList());
    }
}
