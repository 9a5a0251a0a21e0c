/*
 * Maps ad unit ids to their AdSignalHolder; getHolders returns the live map, so callers see later
 * puts, and a repeated id replaces the earlier holder.
 */
package app.ads.signals;

import java.util.HashMap;
import java.util.Map;

public class SignalStore {
    private Map<String, AdSignalHolder> holders = new HashMap<>();

    public Map<String, AdSignalHolder> getHolders() {
        return holders;
    }

    public AdSignalHolder getHolder(String adUnitId) {
        return holders.get(adUnitId);
    }

    public void putHolder(String adUnitId, AdSignalHolder holder) {
        holders.put(adUnitId, holder);
    }
}
