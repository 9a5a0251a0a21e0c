/*
 * Turns purchase messages into Firebase Analytics events and keeps daily ad-revenue totals in app
 * preferences. Call init first: it gets the FirebaseAnalytics instance, reads the debuggable flag
 * and fills the event weights. setConversionData then stores non-empty data and loads five revenue
 * thresholds from it. onPurchaseEvent first forwards the message as an event; when the feature
 * flag is on and conversion data is set, it passes a positive amount to processRevenue.
 * processRevenue resets the stored sums when a day has passed, then updates the daily total
 * (firing threshold events), a pending sum and one weighted sum per event, each sent as an event
 * once it reaches 0.01.
 */
package app.analytics;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppGlobals;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import crypto.StringDecoder;
import app.util.AppUtils;

public class AnalyticsReporter {
    private final String logTag = StringDecoder.decode(new byte[] {}, "");
    private static AnalyticsReporter instance;
    /**
     * Preference keys, decoded once in the static block: last reset time in milliseconds, running
     * daily total, pending sum below 0.01, and the prefix joined to each event name for its
     * weighted sum.
     */
    private static String lastResetKey = "";
    private static String totalRevenueKey = "";
    private static String pendingRevenueKey = "";
    private static String weightKeyPrefix = "";

    // Member variables
    private final Map<String, Double> eventWeights = new HashMap<>();
    /**
     * Null until init runs; every method that logs returns early while it is null.
     */
    private FirebaseAnalytics firebaseAnalytics = null;
    /**
     * Stays empty until setConversionData accepts a value, and onPurchaseEvent skips revenue
     * processing while it is empty.
     */
    private String conversionData = "";
    private boolean debugMode = false;
    /**
     * Index 0 holds level1 up to index 4 holding level5. All zero until thresholds load, and then
     * no crossing fires, because the total starts at 0 and only positive amounts are added.
     */
    private double[] revenueThresholds = new double[5];

    static {
        lastResetKey = StringDecoder.decode(new byte[] {}, "");
        totalRevenueKey = StringDecoder.decode(new byte[] {}, "");
        pendingRevenueKey = StringDecoder.decode(new byte[] {}, "");
        weightKeyPrefix = StringDecoder.decode(new byte[] {}, "");
    }

    private AnalyticsReporter() {
    }

    public static AnalyticsReporter getInstance() {
        if (instance == null) {
            instance = new AnalyticsReporter();
        }
        return instance;
    }

    private boolean isTrackingEnabled() {
        return com.appsflyer.FeatureFlags.isAdRevenueEnabled();
    }

    /**
     * The total is kept as a float preference. Both the old and the new total go to
     * logThresholdCrossings, so only thresholds crossed by this amount fire.
     */
    private void addTotalRevenue(double amount) {
        double current = AppUtils.getFloatPref(AppGlobals.getApplication(), totalRevenueKey, 0);
        float newTotal = (float) (current + amount);
        AppUtils.putFloatPref(AppGlobals.getApplication(), totalRevenueKey, newTotal);
        logThresholdCrossings(current, newTotal);
    }

    private void loadRevenueThresholds(String result) {
        if (!isTrackingEnabled()) return;

        try {
            JSONObject json = new JSONObject(result);
            double level5 = json.getDouble(StringDecoder.decode(new byte[] {}, ""));
            double level4 = json.getDouble(StringDecoder.decode(new byte[] {}, ""));
            double level3 = json.getDouble(StringDecoder.decode(new byte[] {}, ""));
            double level2 = json.getDouble(StringDecoder.decode(new byte[] {}, ""));
            double level1 = json.getDouble(StringDecoder.decode(new byte[] {}, ""));

            // Stored only after all five getDouble calls succeed, so a missing or non-numeric key
            // throws and leaves the earlier thresholds intact. Keys are read from level5 down but
            // stored in ascending index order.
            revenueThresholds[0] = level1;
            revenueThresholds[1] = level2;
            revenueThresholds[2] = level3;
            revenueThresholds[3] = level4;
            revenueThresholds[4] = level5;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before the other public methods: without it firebaseAnalytics stays null and
     * eventWeights stays empty. A repeat call puts the same keys again, so the map overwrites
     * weights rather than adding entries.
     */
    public void init() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(AppGlobals.getApplication());
        // Debug mode follows the FLAG_DEBUGGABLE bit of the running application.
        debugMode = (AppGlobals.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        eventWeights.put(StringDecoder.decode(new byte[] {}, ""), 0.9);
        eventWeights.put(StringDecoder.decode(new byte[] {}, ""), 0.8);
        eventWeights.put(StringDecoder.decode(new byte[] {}, ""), 0.7);
        eventWeights.put(StringDecoder.decode(new byte[] {}, ""), 0.6);
        eventWeights.put(StringDecoder.decode(new byte[] {}, ""), 0.5);
    }

    public void onPurchaseEvent(String message) {
        logEvent(message);
        if (!isTrackingEnabled()) return;
        if (TextUtils.isEmpty(this.conversionData)) return;

        try {
            // Input without the amount key throws from getDouble and is caught below; zero or
            // negative amounts are ignored.
            double amount = new JSONObject(message).getDouble(StringDecoder.decode(new byte[] {}, ""));
            if (amount > 0) {
                processRevenue(amount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processRevenue(double amount) {
        if (!isTrackingEnabled()) return;

        if (debugMode) {
            String logMessage = StringDecoder.decode(new byte[] {}, "") + amount;
        }

        // Reset runs before the new amount is added, so the amount counts toward the new day. Only
        // weight keys for events in eventWeights are zeroed, so init must have filled the map.
        if (isDayRolledOver()) {
            String resetMessage = StringDecoder.decode(new byte[] {}, "");
            AppUtils.putFloatPref(AppGlobals.getApplication(), totalRevenueKey, 0);
            AppUtils.putFloatPref(AppGlobals.getApplication(), pendingRevenueKey, 0);
            for (String eventName : eventWeights.keySet()) {
                AppUtils.putFloatPref(AppGlobals.getApplication(), getWeightKey(eventName), 0);
            }
        }

        // Each of the three accumulators reads and writes its own preference key, so their order
        // does not change the stored results.
        addTotalRevenue(amount);
        accumulatePendingRevenue(amount);
        logWeightedEvents(amount);
    }

    /**
     * Missing string keys become empty strings through optString and a missing numeric key becomes
     * NaN through optDouble, so partial messages still log; invalid JSON throws and is caught.
     */
    private void logEvent(String jsonData) {
        try {
            if (firebaseAnalytics == null) return;
            JSONObject json = new JSONObject(jsonData);

            Bundle params = new Bundle();
            params.putString(StringDecoder.decode(new byte[] {}, ""), json.optString(StringDecoder.decode(new byte[] {}, "")));
            params.putString(StringDecoder.decode(new byte[] {}, ""), json.optString(StringDecoder.decode(new byte[] {}, "")));
            params.putString(StringDecoder.decode(new byte[] {}, ""), json.optString(StringDecoder.decode(new byte[] {}, "")));
            params.putString(StringDecoder.decode(new byte[] {}, ""), json.optString(StringDecoder.decode(new byte[] {}, "")));
            params.putDouble(StringDecoder.decode(new byte[] {}, ""), json.optDouble(StringDecoder.decode(new byte[] {}, "")));
            params.putString(StringDecoder.decode(new byte[] {}, ""), json.optString(StringDecoder.decode(new byte[] {}, "")));

            firebaseAnalytics.logEvent(StringDecoder.decode(new byte[] {}, ""), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes every derived event name with the value from FeatureFlags.getAppKey() and a decoded
     * separator.
     */
    private String buildEventName(String eventName) {
        String rawEvent = com.appsflyer.FeatureFlags.getAppKey() + StringDecoder.decode(new byte[] {}, "") + eventName;
        return rawEvent;
    }

    /**
     * Returns true at most once per full 24-hour step and moves the stored reset time forward by
     * whole days. A zero stored time (first run) yields a large difference, so it returns true and
     * stores the current time.
     */
    private static boolean isDayRolledOver() {
        long lastReset = AppUtils.getLongPref(AppGlobals.getApplication(), lastResetKey, 0);
        long now = System.currentTimeMillis();

        // Hours since the epoch fit in an int, and whole-hour buckets make the check compare hour
        // counts rather than exact milliseconds.
        int currentHours = (int)(now / 3600000);
        int lastHours = (int)(lastReset / 3600000);
        int hoursDifference = currentHours - lastHours;

        if (hoursDifference >= 24) {
            int daysPassed = hoursDifference / 24;
            // Example: last reset at hour 100, now at hour 150 gives a difference of 50 and
            // daysPassed 2, so the new reset time is the old one plus 48 hours, which keeps the
            // original time of day instead of jumping to now.
            long timeDifference = daysPassed * 24 * 60 * 60 * 1000L; // 计算天数差的毫秒数
            long newLastReset = lastReset + timeDifference; // 新的重置时间

            // 如果是第一次运行，使用当前时间
            if (lastReset == 0) {
                newLastReset = now;
            }

            AppUtils.putLongPref(AppGlobals.getApplication(), lastResetKey, newLastReset);
            return true;
        }
        return false;
    }

    public void setConversionData(String data) {
        if (!isTrackingEnabled()) return;

        if (debugMode) {
            String logMessage = StringDecoder.decode(new byte[] {}, "") + data;
        }

        // Empty input and one decoded constant value are ignored, so earlier conversion data and
        // thresholds stay in place.
        if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, StringDecoder.decode(new byte[] {}, ""))) {
            this.conversionData = data;
            loadRevenueThresholds(data);
        }
    }

    /**
     * Fires once for each threshold t with previous < t <= current. Example: thresholds 1, 2, 3,
     * 4, 5 and a total moving from 0.9 to 2.1 fire events for indexes 0 and 1 only.
     */
    private void logThresholdCrossings(double previous, double current) {
        if (firebaseAnalytics == null) return;

        double[] thresholds = this.revenueThresholds;
        for (int i = 0; i < thresholds.length; i++) {
            if (previous < thresholds[i] && current >= thresholds[i]) {
                Bundle params = new Bundle();
                params.putDouble(StringDecoder.decode(new byte[] {}, ""), thresholds[i]);
                params.putString(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));

                String eventName;
                // Index 4, the highest level, takes the default branch.
                switch(i) {
                    case 0: eventName = StringDecoder.decode(new byte[] {}, ""); break;
                    case 1: eventName = StringDecoder.decode(new byte[] {}, ""); break;
                    case 2: eventName = StringDecoder.decode(new byte[] {}, ""); break;
                    case 3: eventName = StringDecoder.decode(new byte[] {}, ""); break;
                    default: eventName = StringDecoder.decode(new byte[] {}, ""); break;
                }

                firebaseAnalytics.logEvent(buildEventName(eventName), params);
                if (debugMode) {
                    String logMessage = StringDecoder.decode(new byte[] {}, "") + eventName;
                }
            }
        }
    }

    /**
     * Small amounts are carried over until the sum reaches 0.01. Example: 0.004 then 0.004 stores
     * 0.008; a third 0.004 gives 0.012, which is logged, and the pending value goes back to 0.
     */
    private void accumulatePendingRevenue(double amount) {
        float total = (float) (AppUtils.getFloatPref(AppGlobals.getApplication(), pendingRevenueKey, 0) + amount);
        if (debugMode) {
            String logMessage = StringDecoder.decode(new byte[] {}, "") + total;
        }
        if (total >= 0.01f) {
            logRevenueEvent(total);
            AppUtils.putFloatPref(AppGlobals.getApplication(), pendingRevenueKey, 0);
        } else {
            AppUtils.putFloatPref(AppGlobals.getApplication(), pendingRevenueKey, total);
        }
    }

    private String getWeightKey(String eventName) {
        return weightKeyPrefix + eventName;
    }

    /**
     * Each event keeps its own sum of weight times amount. Example: weight 0.5 and amount 0.015
     * store 0.0075; a second equal amount reaches 0.015, which is logged and reset to 0. The try
     * block is per entry, so a failing entry does not stop the rest.
     */
    private void logWeightedEvents(double amount) {
        if (firebaseAnalytics == null) return;

        for (Map.Entry<String, Double> entry : eventWeights.entrySet()) {
            try {
                String eventName = entry.getKey();
                double weight = entry.getValue();
                String prefKey = getWeightKey(eventName);

                float totalWeighted = (float) (AppUtils.getFloatPref(AppGlobals.getApplication(), prefKey, 0) + (weight * amount));
                if (debugMode) {
                    String logMessage = StringDecoder.decode(new byte[] {}, "") + totalWeighted;
                }

                if (totalWeighted >= 0.01f) {
                    Bundle params = new Bundle();
                    params.putDouble(StringDecoder.decode(new byte[] {}, ""), totalWeighted);
                    params.putString(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));

                    firebaseAnalytics.logEvent(buildEventName(StringDecoder.decode(new byte[] {}, "") + eventName), params);
                    if (debugMode) {
                        String logMessage = StringDecoder.decode(new byte[] {}, "") + eventName;
                    }
                    AppUtils.putFloatPref(AppGlobals.getApplication(), prefKey, 0);
                } else {
                    AppUtils.putFloatPref(AppGlobals.getApplication(), prefKey, totalWeighted);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the flushed pending sum as one event named from a decoded constant through
     * buildEventName.
     */
    private void logRevenueEvent(double amount) {
        if (firebaseAnalytics == null) return;

        Bundle params = new Bundle();
        params.putDouble(StringDecoder.decode(new byte[] {}, ""), amount);
        params.putString(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));

        firebaseAnalytics.logEvent(buildEventName(StringDecoder.decode(new byte[] {}, "")), params);
        if (debugMode) {
            String logMessage = StringDecoder.decode(new byte[] {}, "");
        }
    }
}
