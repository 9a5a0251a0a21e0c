/*
 * Before each test, sets every ad unit id key in a config map to one id and initialises AdHub with
 * it. It then resets TaskManager, starts GameActivity and starts the game session. Tests call
 * JsBridge entry points and check the AppLovin, Ads, Cocos2dx, Attribution and Analytics log
 * lines. They cover rewarded shows for a placement, a fallback to interstitial, throttled
 * interstitials and their timestamp, banner placement and reload, and a full reload after the ids
 * change.
 */
package app.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.game.GameActivity;
import com.applovin.mediation.ads.MaxAdView;
import com.appsflyer.AdHub;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.jsbridge.JsBridge;

// The ads as the game reaches them: the config map's unit id (under every hidden AdUnitIds key) handed in as
// AdFacade.init does, the game's activity started, the game ready, then JsBridge calls on the MAX stand-in.
@RunWith(RobolectricTestRunner.class)
public class MediationAdControllerTest {
    /**
     * Kept as a field so the last test can change the ids in the same map that was given to AdHub.
     */
    private final Map<String, String> config = new HashMap<>();
    private ViewGroup content;

    @Before
    public void startGameWithAdUnitIds() {
        for (String key : new String[]{ads2.AdUnitIds.bannerUnitIdKey, ads2.AdUnitIds.interstitialUnitIdKey, ads2.AdUnitIds.rewardUnitIdKey}) {
            config.put(key, "unit-1");
        }
        AdHub.init(RuntimeEnvironment.getApplication(), config, true);
        TaskManager.getInstance().reset();
        content = Robolectric.buildActivity(GameActivity.class).setup().get().findViewById(android.R.id.content);
        JsBridge.startSession("");
        idle();
        ShadowLog.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(text));
    }

    @Test
    public void rewardedAdShownForPlacementClosesInTheGameWithRevenueReported() {
        // A rewarded request for placement p1 shows the rewarded ad and rewards that placement in
        // the game. It also reports to attribution and analytics.
        assertTrue(JsBridge.consumeEvent("p1"));
        idle();
        assertTrue(logged("AppLovin", "showAd REWARDED unit-1 p1"));
        assertTrue(logged("Ads", "rewarded rewarded p1"));
        assertTrue(logged("Cocos2dx", "evalString p1"));
        assertFalse(ShadowLog.getLogsForTag("Attribution").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("Analytics").isEmpty());
    }

    @Test
    public void rewardedRequestWithTheAdTakenFallsBackToInterstitialAndStillRewards() {
        // The first call takes the loaded rewarded ad. The second finds it taken, so it shows an
        // interstitial but still rewards p3.
        JsBridge.handleEvent("p2");
        JsBridge.handleEvent("p3");
        idle();
        assertTrue(logged("AppLovin", "showAd INTER unit-1 p3"));
        assertTrue(logged("Ads", "rewarded rewarded p3"));
        assertTrue(logged("Cocos2dx", "evalString p3"));
    }

    @Test
    public void throttledInterstitialShowsAndStampsLastShownTime() {
        JsBridge.sendIfAllowed("p4");
        idle();
        assertTrue(logged("Ads", "interstitial hidden p4"));
        assertTrue(MediationAdController.getInstance().getLastShownTime() > 0);
        // the misc SDK's icon ads are off in this build (FeatureFlags.isMiscAdsEnabled())
        JsBridge.reportMetrics("icon", 0, 0, 10, 10);
        idle();
        assertTrue(ShadowLog.getLogsForTag("MiscSdk").isEmpty());
    }

    @Test
    public void bannerShowsAtTheBottomAndHidingReloadsIt() {
        JsBridge.setLevel(0);
        idle();
        // The banner is added as the content view's last child.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // flushEvents hides the banner: it is detached and destroyed, and a new banner load starts
        // with the same unit id.
        JsBridge.flushEvents();
        idle();
        assertEquals(null, banner.getParent());
        assertTrue(ShadowLog.getLogsForTag("AppLovin").stream().anyMatch(l -> l.msg.startsWith("destroy BANNER")));
        assertTrue(logged("AppLovin", "loadAd BANNER unit-1"));
    }

    @Test
    public void netOptSwitchReloadsEveryAdWithTheNewUnitId() {
        // All ids change to unit-2 before the switch, and each ad type is then reloaded with the
        // new id.
        config.replaceAll((key, id) -> "unit-2");
        AdHub.onNetOptChanged(true);
        idle();
        assertTrue(logged("AppLovin", "loadAd BANNER unit-2"));
        assertTrue(logged("AppLovin", "loadAd INTER unit-2"));
        assertTrue(logged("AppLovin", "loadAd REWARDED unit-2"));
    }
}
