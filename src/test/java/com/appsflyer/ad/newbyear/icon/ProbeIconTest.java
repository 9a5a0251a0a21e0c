package com.appsflyer.ad.newbyear.icon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.android.game.GameActivity;
import android.app.Activity;

@RunWith(RobolectricTestRunner.class)
public class ProbeIconTest {
    @Test
    public void probe() {
        Activity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        IconInfo info = new IconInfo();
        info.id = "x"; info.label = "lbl"; info.description = "http://127.0.0.1/x.png"; info.actionType = ""; info.pageType = ""; info.path = "about:blank"; info.startTime = 1;
        try { new Icon(a, info, 100, 100); System.out.println("ICON ok"); } catch (Throwable t) { System.out.println("ICON " + t); }
        info.label = "";
        try { new Icon(a, info, 100, 100); System.out.println("ICON2 ok"); } catch (Throwable t) { System.out.println("ICON2 " + t); }
        try { new H5PageView(a, info); System.out.println("H5 ok"); } catch (Throwable t) { System.out.println("H5 " + t); }
        long t0 = System.currentTimeMillis();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        System.out.println("TIME " + (System.currentTimeMillis() - t0) + " debug=" + com.appsflyer.h_2.i());
    }
}
