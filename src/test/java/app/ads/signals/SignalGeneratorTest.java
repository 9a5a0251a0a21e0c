/*
 * Tests signal collection in two cases. With real ad unit ids, the result must be a JSON object
 * keyed by unit id. With a store already holding a failed holder, the failure callback must be
 * called instead.
 */
package app.ads.signals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import signalapi.SignalsListener;

@RunWith(RobolectricTestRunner.class)
public class SignalGeneratorTest {

    @Test
    public void collectedSignalsHoldEachAdUnitsQuery() throws Exception {
        StringBuilder collected = new StringBuilder();
        // Interstitial ids come first and rewarded ids second; the prefixes asserted below show
        // that each value keeps its ad format.
        new SignalGenerator(new SignalStore()).collectSignals(RuntimeEnvironment.getApplication(),
                new String[]{"inter-1"}, new String[]{"reward-1"}, new SignalsListener() {
                    @Override
                    public void onSignalsCollected(String signals) {
                        collected.append(signals);
                    }

                    @Override
                    public void onSignalsCollectionFailed(String error) {
                    }
                });
        // Idled so that any callback posted to the main looper has run before the result is
        // parsed.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject json = new JSONObject(collected.toString());
        // Exactly two keys, one for each ad unit id passed in.
        assertEquals(2, json.length());
        assertTrue(json.getString("inter-1").startsWith("interstitial:"));
        assertTrue(json.getString("reward-1").startsWith("rewarded:"));
    }

    @Test
    public void failedQueriesReachTheFailureCallback() {
        SignalStore store = new SignalStore();
        AdSignalHolder failed = new AdSignalHolder("inter-1");
        failed.setSignal("no fill");
        // The holder is stored under "inter-1" before collection, with its signal set to the
        // failure text.
        store.putHolder("inter-1", failed);
        StringBuilder outcome = new StringBuilder();
        // Both id arrays are empty, so only the stored holder can produce the outcome.
        new SignalGenerator(store).collectSignals(RuntimeEnvironment.getApplication(), new String[0], new String[0],
                new SignalsListener() {
                    @Override
                    public void onSignalsCollected(String signals) {
                        outcome.append("collected ").append(signals);
                    }

                    @Override
                    public void onSignalsCollectionFailed(String error) {
                        outcome.append("failed ").append(error);
                    }
                });
        // No looper idle comes before this check, so the failure must be reported during
        // collectSignals, with the holder's signal as the error.
        assertEquals("failed no fill", outcome.toString());
    }
}
