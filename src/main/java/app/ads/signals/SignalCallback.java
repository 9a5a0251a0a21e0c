/*
 * Records the result of one QueryInfo.generate call in its holder, then leaves the shared
 * DispatchGroup so the group counts this request as finished, whether it succeeded or failed.
 */
package app.ads.signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import dispatch.DispatchGroup;

public class SignalCallback extends QueryInfoGenerationCallback {
    private DispatchGroup collector;
    private AdSignalHolder holder;

    public SignalCallback(AdSignalHolder holder, DispatchGroup collector) {
        this.collector = collector;
        this.holder = holder;
    }

    @Override
    public void onFailure(String error) {
        // Failure text goes into the signal field, which SignalGenerator reads as the error.
        holder.setSignal(error);
        collector.leave();
    }

    @Override
    public void onSuccess(QueryInfo query) {
        holder.setQueryInfo(query);
        collector.leave();
    }
}
