/*
 * Tests the install referrer tracker against a faked Play Store referrer service that counts its
 * queries. All answers come from one shared Bundle. The test edits that bundle between queries to
 * decide what each answer carries. It fires disconnects by hand on the bound connections. It
 * checks when the tracker queries again, when it tells its callback, and what it stores and logs.
 */
package app.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every query gets this same bundle, so keys put in later show up in the next answer.
     */
    private final Bundle details = new Bundle();
    /**
     * Counts how many times the fake service was queried.
     */
    private int asked;

    // the Play Store's install referrer service, where installreferrer 2.2 binds it
    private void fakePlayStore() {
        ComponentName store = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        IntentFilter filter = new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
        PackageInfo info = new PackageInfo();
        info.packageName = store.getPackageName();
        // The store package is installed with a version code so the package manager reports it
        // present alongside its service and filter.
        info.setLongVersionCode(90000000);
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store, filter);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
        // Binding the action's intent aimed at the store component delivers this stub as the
        // service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(filter.getAction(0)).setComponent(store),
                store, new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        asked++;
                        return details;
                    }
                });
    }

    @Test
    public void referrerIsReportedStoredAndToldOnceAndDisconnectsReconnectOnlyUntilThen() {
        fakePlayStore();
        List<String> told = new ArrayList<>();
        InstallReferrerTracker tracker = InstallReferrerTracker.getInstance();
        // Every referrer the tracker reports to its callback is collected here.
        tracker.setCallback(told::add);
        String referrer = "utm_source=ads&utm_medium=cpc";
        details.putString("install_referrer", referrer);

        // no install time yet: nothing is handled, and a disconnect reconnects at once
        tracker.connectToInstallReferrer(app);
        // The first connection is kept so its disconnect can be fired by hand.
        ServiceConnection first = shadowOf(app).getBoundServiceConnections().get(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked);
        assertTrue(told.isEmpty());
        // The timestamp is added only after the first query, so the next answer is the first
        // complete one.
        details.putLong("install_begin_timestamp_seconds", 1700000000L);
        // Logs are cleared so the Analytics check below sees only what followed the reconnect.
        ShadowLog.clear();
        first.onServiceDisconnected(null);
        // After the disconnect the reconnected connection is the one at index 0.
        ServiceConnection second = shadowOf(app).getBoundServiceConnections().get(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, asked);
        assertEquals(List.of(referrer), told);
        assertEquals(referrer, tracker.getStoredReferrer());
        // the analytics event (its parameter names are hidden, so none of this referrer's is picked)
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.endsWith(" {}")));

        // once handled, a disconnect neither reconnects nor sends the referrer again
        second.onServiceDisconnected(null);
        // Ten minutes of looper time lets any delayed reconnect run. The query count staying at 2
        // shows there was none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(2, asked);
        assertEquals(1, told.size());
    }
}
