/*
 * Process-wide singleton that keeps a per-network history of hit counts as stored JSON and picks a
 * request strategy on each start call. The history maps each network name to at most MAX_ENTRIES
 * counts, is loaded once in the constructor and is written back by save. start builds a
 * ParallelRacer on the first call and whenever more than RETRY_INTERVAL_MS has passed since
 * lastInitTime, otherwise a SequentialRequester, then prepares its slots. Strategies score
 * networks through getCount, append entries through addEntry and report back through forwardResult
 * and forwardExhausted, which ignore any strategy but the current one.
 */
package app.mediation2;

import androidx.collection.ArrayMap;

import com.appsflyer.AppGlobals;
import com.appsflyer.AppLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.AdResult;
import crypto.StringDecoder;
import app.util.AppUtils;

public class WaterfallManager {

    private static WaterfallManager instance;
    private static final int MAX_ENTRIES = 10;
    private static String storageKey = StringDecoder.decode(new byte[]{}, "");
    /**
     * Five minutes: 5*60*1000 = 300,000 ms.
     */
    private static final long RETRY_INTERVAL_MS = 5 * 60 * 1000L;
    private long lastInitTime = 0;
    private boolean firstRun = true;
    private RequestStrategy strategy;
    private Listener listener;

    String[] networks;
    private final Map<String, List<HitCount>> history = new ArrayMap<>();

    public static WaterfallManager getInstance() {
        if (instance == null) {
            instance = new WaterfallManager();
        }
        return instance;
    }

    protected WaterfallManager() {
        lastInitTime = System.currentTimeMillis();
        load();
    }

    private void load() {
        // If parsing throws, the exception is printed and history stays empty.
        String raw = AppUtils.getStoredString(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");

        try {
            JSONObject obj = new JSONObject(raw);

            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                List<HitCount> list = new LinkedList<>();
                history.put(key, list);

                // A key whose value is not an array gets an empty list; non-numeric elements read
                // as 0.
                JSONArray arr = obj.optJSONArray(key);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        HitCount entry = new HitCount();
                        entry.count = arr.optInt(i, 0);
                        list.add(entry);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void save() {
        try {
            JSONObject root = new JSONObject();

            // Each name becomes an array of its counts in list order, the same shape load reads
            // back.
            for (Map.Entry<String, List<HitCount>> entry : history.entrySet()) {
                JSONArray arr = new JSONArray();
                for (HitCount hc : entry.getValue()) {
                    arr.put(hc.count);
                }
                root.put(entry.getKey(), arr);
            }

            AppUtils.putMetaString(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), root.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutable holder shared by the history list and a strategy's slot, so setCount through the
     * slot changes what save writes.
     */
    public static class HitCount {
        public int count;

        public void setCount(int count) {
            this.count = count;
        }
    }

    public int getCount(String name) {
        if (!history.containsKey(name)) { return 0; }
        List<HitCount> counts = history.get(name);
        if (counts == null) { return 0; }

        // Sums every stored count; entries 2, 0 and 5 give 7.
        int total = 0;
        for (HitCount entry : counts) {
            if (entry == null) { continue; }
            total += entry.count;
        }

        return total;
    }

    HitCount addEntry(String name) {
        HitCount entry = new HitCount();
        List<HitCount> counts;

        if (!history.containsKey(name)) {
            counts = new LinkedList<>();
            history.put(name, counts);
        } else {
            counts = history.get(name);
        }

        // Appending before trimming keeps the newest ten: an eleventh entry pushes out the oldest
        // at index 0.
        counts.add(entry);

        if (counts.size() > MAX_ENTRIES) {
            counts.remove(0);
        }

        return entry;
    }

    public void start(String[] networks, Listener listener) {
        this.listener = listener;
        this.networks = networks;

        if (firstRun) {
            firstRun = false;
            strategy = new ParallelRacer(this);
        } else if (System.currentTimeMillis() - lastInitTime > RETRY_INTERVAL_MS) {
            strategy = new ParallelRacer(this);
            lastInitTime = System.currentTimeMillis();
        } else {
            strategy = new SequentialRequester(this);
        }

        // Slots are built immediately: ParallelRacer requests every slot now, SequentialRequester
        // only the first.
        strategy.prepareSlots();
    }

    public void forwardResult(RequestStrategy sender, NetworkRequest id, AdResult result) {
        // Results from a strategy that a later start call replaced are dropped.
        if (strategy != sender) { return; }

        // Both strategies set winner before forwarding, so winner.name is available here.
        String log = sender.getName() + StringDecoder.decode(new byte[]{}, "") + sender.winner.name;
        AppLog.i(storageKey, log);

        // Without a listener the result is only logged.
        if (listener != null) {
            listener.onResult(id, result);
        }
    }

    public void forwardExhausted(RequestStrategy sender) {
        if (strategy != sender) { return; }

        if (listener != null) {
            listener.onExhausted();
        }
    }

    public void onReset() {}

    public interface Listener {
        void onResult(NetworkRequest id, AdResult result);
        void onExhausted();
    }

}
