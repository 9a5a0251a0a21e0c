package com.appsflyer.ad.ctrl.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.android.game.GameActivity;

import java.time.Duration;
import java.util.Collections;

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
    public void appOpenAdIsFetchedOnEachReturnToForegroundAndNoneIsShown() {
        // Android installs the manifest's androidx.startup provider (ProcessLifecycleOwner); Robolectric does not
        Robolectric.setupContentProvider(InitializationProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        // the config map AdFacade.init hands over, its unit id under the (hidden, so empty) key
        AdmobAppOpenAdManager.getInstance().init(app, Collections.singletonMap("", "app-open-unit"));

        ShadowLog.clear();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        game.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, ShadowLog.getLogsForTag("AdMob").stream().filter(l -> l.msg.contains("app-open-unit")).count());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
