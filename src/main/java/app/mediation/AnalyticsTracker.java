/*
 * Counts app opens in preferences and reports engagement milestones to Firebase Analytics during
 * the user's first days. trackAppOpen is the main entry point. It initializes state, resets the
 * per-window open counter when a 24-hour window has rolled over, bumps the counter, and fires
 * fixed events at certain counts. On the first-launch day it also adds to a second stored counter.
 * On the day after, checkDailyEvents or the next open turns that counter into threshold events,
 * logged at most once. All counters and timestamps live in preferences under keys from
 * StringDecoder, so they persist across process restarts.
 */
package app.mediation;

import android.os.Bundle;

import com.appsflyer.k_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;

import app.util.AppUtils;

import ads2.AppContext;
import crypto.StringDecoder;

public class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    /**
     * Preference keys are filled once by the static block below before any instance method runs.
     */
    private static String installTimeKey = "";
    private static String firstLaunchKey = "";
    private static String launchCountKey = "";
    private static String adsCountKey = "";
    private static String flagKey = "";

    /**
     * Launch counts, not days, that trigger a first-day Firebase event; filled lazily by
     * ensureInitialized.
     */
    private Set<Integer> milestoneDays;

    private final String tag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set lazily by initFirebase; while null, trackMilestone and trackDailyEvent log nothing.
     */
    private FirebaseAnalytics firebaseAnalytics = null;

    static {
        installTimeKey = StringDecoder.decode(new byte[]{}, "");
        firstLaunchKey = StringDecoder.decode(new byte[]{}, "");
        launchCountKey = StringDecoder.decode(new byte[]{}, "");
        adsCountKey = StringDecoder.decode(new byte[]{}, "");
        flagKey = StringDecoder.decode(new byte[]{}, "");
    }

    // Moves the stored window start forward by whole days once at least 24 hours have passed.
    private boolean rollDailyWindow() {
        // A missing start time reads as 0, which makes the hour difference huge and takes the
        // reset branch below.
        long installTime = AppUtils.getLongPref(AppContext.getApplication(), installTimeKey, 0L);
        long now = System.currentTimeMillis();
        int installHour = (int) (installTime / (60L * 60 * 1000));
        int currentHour = (int) (now / (60L * 60 * 1000));
        int hours = currentHour - installHour;
        if (hours >= 24) {
            // The start advances by whole days only, so the phase of the window is kept. For
            // example, start at hour 100 and now at hour 150 gives 50 hours; 50/24 = 2, so the
            // start moves 48 hours to hour 148.
            long newInstallTime = installTime + (hours / 24) * 24L * 60 * 60 * 1000;
            if (installTime == 0L) {
                // With no stored start, the window simply begins now instead of being stepped
                // forward from the epoch.
                newInstallTime = now;
            }
            AppUtils.putLongPref(AppContext.getApplication(), installTimeKey, newInstallTime);
            return true;
        }
        return false;
    }

    /**
     * Whole days since the first recorded launch, floored: 30 hours gives 1. An unset first launch
     * gives 0, the same as the first day.
     */
    private long daysSinceFirstLaunch() {
        long first = AppUtils.getLongPref(AppContext.getApplication(), firstLaunchKey, 0L);
        if (first == 0L) return 0L;
        long diff = System.currentTimeMillis() - first;
        return diff / (1000L * 60 * 60 * 24);
    }

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before the tracking steps. It stamps the first launch only once, builds the
     * milestone set, and obtains Firebase. trackAppOpen is the only caller shown.
     */
    private void ensureInitialized() {
        long first = AppUtils.getLongPref(AppContext.getApplication(), firstLaunchKey, 0L);
        if (first == 0L) {
            AppUtils.putLongPref(AppContext.getApplication(), firstLaunchKey, System.currentTimeMillis());
        }
        if (milestoneDays == null) {
            milestoneDays = new HashSet<>();
            milestoneDays.add(3);
            milestoneDays.add(5);
            milestoneDays.add(8);
            milestoneDays.add(12);
        }
        initFirebase();
    }

    /**
     * If trackAppOpen has not yet run in this process, Firebase is still null and this returns
     * without effect.
     */
    public void checkDailyEvents() {
        trackDailyEvent(false);
    }

    public void trackAppOpen() {
        try {
            StringDecoder.decode(new byte[]{}, "");
            ensureInitialized();
            // The per-window open count restarts at 0 when the window rolls, so the increment
            // below yields 1 for the first open of a new window.
            if (rollDailyWindow()) {
                AppUtils.putIntPref(AppContext.getApplication(), launchCountKey, 0);
            }
            int currentCount = AppUtils.getIntPref(AppContext.getApplication(), launchCountKey, 0) + 1;
            AppUtils.putIntPref(AppContext.getApplication(), launchCountKey, currentCount);
            // Counts 5 and 8 fire once per window, because the counter passes each value only once
            // before the next reset.
            if (currentCount == 5) {
                k_2.b(StringDecoder.decode(new byte[]{}, ""));
            }
            if (currentCount == 8) {
                k_2.b(StringDecoder.decode(new byte[]{}, ""));
                // The extra ad-SDK event is skipped silently when no SDK instance is registered.
                if (AppContext.getAdSdk() != null) {
                    Bundle params = new Bundle();
                    params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    AppContext.getAdSdk().logEvent(StringDecoder.decode(new byte[]{}, ""), params);
                }
            }
            trackMilestone(currentCount);
            trackDailyEvent(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initFirebase() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getApplication());
        }
    }

    /**
     * Logs only when the count is one of 3, 5, 8 or 12 and the first launch was less than a day
     * ago. For example, the 5th open within the window on day 0 logs the second event; the same
     * count on day 1 logs nothing.
     */
    private void trackMilestone(int count) {
        if (firebaseAnalytics == null) return;
        if (milestoneDays == null) return;
        if (!milestoneDays.contains(count)) return;
        long daysSince = daysSinceFirstLaunch();
        if (daysSince == 0L) {
            if (count == 3) {
                firebaseAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
            } else if (count == 5) {
                firebaseAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
            } else if (count == 8) {
                firebaseAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
            } else if (count == 12) {
                firebaseAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
            }
        }
    }

    /**
     * Only days 0 and 1 matter. On day 0, calls with isAdEvent true add one to the stored counter.
     * On day 1, once the counter reaches at least 3, every threshold it meets is logged in a
     * single pass.
     */
    private void trackDailyEvent(boolean isAdEvent) {
        long daysSince = daysSinceFirstLaunch();
        if (daysSince > 1) {
            return;
        }
        if (firebaseAnalytics == null) return;
        int adsCount = AppUtils.getIntPref(AppContext.getApplication(), adsCountKey, 0);
        if (daysSince == 0L) {
            // checkDailyEvents passes false, so only opens from trackAppOpen add to the day-0
            // counter.
            if (!isAdEvent) return;
            AppUtils.putIntPref(AppContext.getApplication(), adsCountKey, adsCount + 1);
            return;
        }
        // Below 3 the flag stays unset, so a later day-1 call can still log if the counter has
        // grown.
        if (adsCount < 3) return;
        boolean flag = AppUtils.getBooleanPref(AppContext.getApplication(), flagKey, false);
        if (daysSince == 1L && !flag) {
            int[] milestones = {3, 5, 8, 12, 15, 20, 25};
            for (int i = 0; i < milestones.length; i++) {
                // Thresholds are checked independently rather than picking the highest. A counter
                // of 9 logs the events for indices 0, 1 and 2 (thresholds 3, 5 and 8).
                if (adsCount >= milestones[i]) {
                    String eventName = "";
                    switch (i) {
                        case 0:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 1:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 2:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 3:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 4:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 5:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 6:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                    }
                    firebaseAnalytics.logEvent(eventName, null);
                }
            }
            // The flag makes the day-1 report happen at most once per install.
            AppUtils.putBooleanPref(AppContext.getApplication(), flagKey, true);
        }
    }
}
