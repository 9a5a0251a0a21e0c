/*
 * Counts started activities to tell when the app enters and leaves the foreground, timing each
 * such session and each resume-to-pause page. Each ended session is added to a running daily total
 * kept in private preferences. When a session ends on a different day than the stored one, the
 * stored day's total is reported first and the total restarts. register must run before any
 * callback, since it sets the preferences and the listener that every callback uses.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Tells app start and stop from the count of started activities, times sessions and pages,
 * and adds up the foreground time of each day (kept in preferences across launches)
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final String PREFS_NAME = "lifecycle_stats";
    private static final String KEY_DAY = "day";
    private static final String KEY_DAY_START = "day_start";
    private static final String KEY_DAY_TOTAL = "day_total";

    private SharedPreferences prefs;
    private LifecycleListener listener;
    /**
     * Activities started and not yet stopped; going from 0 to 1 starts a session, and going back
     * to 0 ends it.
     */
    private int startedCount = 0;
    private long sessionStart;
    /**
     * One value shared by all activities: each resume overwrites it, and the next pause reports
     * from it.
     */
    private long pageStart;

    public void register(Application application, LifecycleListener listener) {
        this.prefs = application.getSharedPreferences(PREFS_NAME, Application.MODE_PRIVATE);
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Uses the device's default time zone, so the day label follows the zone; Locale.US keeps the
     * digits in plain Western form.
     */
    private static String formatDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The whole session is filed under the day it started, even if it runs past midnight. Example:
     * day A is stored with a total of 30000 ms, and a 5000 ms session starts on day B; day A is
     * reported with 30000, then day B is stored with 5000.
     */
    private void endSession(long start, long end) {
        String day = formatDay(start);
        listener.onSessionStats(day, start, end, end - start);

        // a new day: report the total of the last one and start over
        String storedDay = prefs.getString(KEY_DAY, null);
        long total = prefs.getLong(KEY_DAY_TOTAL, 0);
        if (storedDay != null && !storedDay.equals(day)) {
            listener.onDailyStats(storedDay, prefs.getLong(KEY_DAY_START, 0), total);
            total = 0;
        }
        prefs.edit().putString(KEY_DAY, day).putLong(KEY_DAY_START, dayStart(start))
                .putLong(KEY_DAY_TOTAL, total + end - start).apply();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            sessionStart = System.currentTimeMillis();
            listener.onAppStart();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            listener.onAppStop();
            endSession(sessionStart, System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        pageStart = System.currentTimeMillis();
        listener.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        listener.onPageStats(formatDay(pageStart), dayStart(pageStart), activity.getClass().getName(),
                pageStart, System.currentTimeMillis());
        listener.onActivityPaused(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
