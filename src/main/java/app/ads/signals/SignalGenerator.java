/*
 * Requests a QueryInfo for each interstitial and each rewarded ad unit and reports the results to
 * a SignalsListener as one JSON object keyed by ad unit id. Each request enters a shared
 * DispatchGroup before it starts, and its SignalCallback leaves the group on success or failure.
 * When the group is done, SignalsCollector reads every holder from the static SignalStore to build
 * the result. The constructor sets that store, so it must be built before collectSignals is
 * called.
 */
package app.ads.signals;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import dispatch.DispatchGroup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import signalapi.SignalsListener;
import signalapi.SignalsProvider;

public class SignalGenerator implements SignalsProvider {

    /**
     * Static, so a later constructor call replaces the store for all instances and for
     * SignalsCollector.
     */
    private static SignalStore signalStore;

    public SignalGenerator(SignalStore signalStore) {
        SignalGenerator.signalStore = signalStore;
    }

    @Override
    public void collectSignals(Context context, String[] interstitialAdUnits, String[] rewardedAdUnits, SignalsListener callback) {
        DispatchGroup collector = new DispatchGroup();

        for (String adUnitId : interstitialAdUnits) {
            // Entered once per request and matched by one leave in SignalCallback.
            collector.enter();
            requestQueryInfo(context, adUnitId, AdFormat.INTERSTITIAL, collector);
        }

        for (String adUnitId : rewardedAdUnits) {
            collector.enter();
            requestQueryInfo(context, adUnitId, AdFormat.REWARDED, collector);
        }
        collector.notifyWhenDone(new SignalsCollector(callback));
    }

    private void requestQueryInfo(Context context, String adUnitId, AdFormat adFormat, DispatchGroup collector) {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSignalHolder holder = new AdSignalHolder(adUnitId);
        SignalCallback cb = new SignalCallback(holder, collector);
        // The holder is stored before generation starts, so the callback's later update is visible
        // through the store; a repeated ad unit id replaces the earlier holder.
        signalStore.putHolder(adUnitId, holder);
        QueryInfo.generate(context, adFormat, adRequest, cb);
    }

    private class SignalsCollector implements Runnable {
        private SignalsListener callback;

        public SignalsCollector(SignalsListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            Map<String, String> signals = new HashMap<>();
            String error = null;
            for (Map.Entry<String, AdSignalHolder> entry : signalStore.getHolders().entrySet()) {
                AdSignalHolder holder = entry.getValue();
                if (holder.getQuery() != null) {
                    signals.put(holder.getAdUnitId(), holder.getQuery());
                }
                // Only the last error in map iteration order is kept.
                if (holder.getSignal() != null) {
                    error = holder.getSignal();
                }
            }
            // Any successful query wins. With two units, one succeeding and one failing, the
            // result is JSON with one entry and the error is dropped. With no queries and no
            // errors, an empty string is reported as success.
            if (signals.size() > 0) {
                JSONObject json = new JSONObject(signals);
                callback.onSignalsCollected(json.toString());
            } else {
                if (error == null) {
                    callback.onSignalsCollected("");
                } else {
                    callback.onSignalsCollectionFailed(error);
                }
            }
        }
    }
}
