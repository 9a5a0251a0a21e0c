/*
 * Holds one ad unit's query-info outcome: a QueryInfo on success or, in the signal field, an error
 * message on failure.
 */
package app.ads.signals;

import com.google.android.gms.ads.query.QueryInfo;

public class AdSignalHolder {
    private String adUnitId;
    private QueryInfo queryInfo;
    private String signal;

    public AdSignalHolder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getSignal() {
        return signal;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }

    /**
     * Null until a QueryInfo is set, so callers can tell apart units that produced no query.
     */
    public String getQuery() {
        return queryInfo != null ? queryInfo.getQuery() : null;
    }

    public void setQueryInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }
}
