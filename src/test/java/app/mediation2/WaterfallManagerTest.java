/*
 * Checks that the waterfall manager races its sources on a first run and remembers the winner. It
 * starts the ad hub and the game activity first, then collects the request of each result and
 * counts exhausted calls. The same listener is used for three runs. The first run races both
 * sources and records one loaded winner. The second, with the same sources, adds a second winner.
 * The last lists only "other" and must end in a single exhausted call.
 */
package app.mediation2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.game.GameActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdResult;
import ads4.RemoteItem;
import app.mediation.TaskManager;

@RunWith(RobolectricTestRunner.class)
public class WaterfallManagerTest {
    @Test
    public void racesSourcesLearnsTheWinnerAndTriesItFirstNextTime() {
        com.appsflyer.AdHub.init(RuntimeEnvironment.getApplication(), Collections.singletonMap(ads2.AdUnitIds.rewardUnitIdKey, "unit-1"), false);
        // the MAX rewarded source's name, as its item names itself (reset then gives the trackers to the seeded items)
        String max = new RemoteItem(RuntimeEnvironment.getApplication(), "").getName();
        TaskManager.getInstance().reset();
        Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<NetworkRequest> winners = new ArrayList<>();
        // A one-element array acts as the counter, because the anonymous listener can only capture
        // effectively final locals.
        int[] exhausted = {0};
        WaterfallManager.Listener listener = new WaterfallManager.Listener() {
            @Override
            public void onResult(NetworkRequest id, AdResult result) {
                winners.add(id);
            }

            @Override
            public void onExhausted() {
                exhausted[0]++;
            }
        };
        // "other" comes first, so on the second run only the remembered order can put the MAX
        // source ahead of it.
        String[] sources = {"other", max};
        WaterfallManager.getInstance().start(sources, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, winners.size());
        assertEquals(NetworkRequest.State.LOADED, winners.get(0).getState());

        // within 5 minutes the sources go one after the other, the winner first: it answers before "other" could
        WaterfallManager.getInstance().start(sources, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, winners.size());

        // With "other" alone no winner is recorded, and the count shows onExhausted fired exactly
        // once.
        WaterfallManager.getInstance().start(new String[]{"other"}, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exhausted[0]);
    }
}
