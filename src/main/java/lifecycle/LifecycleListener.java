package lifecycle;

import android.app.Activity;

public interface LifecycleListener {
    // the first activity of the app started
    void onAppStart();

    // the last started activity of the app stopped
    void onAppStop();

    // the foreground time of a past day, reported once that day is over: the day, its start (ms) and the total (ms)
    void onDailyStats(String date, long dayStart, long durationMs);

    // a session (app start to app stop) ended: its day, start and end (ms) and duration (ms)
    void onSessionStats(String date, long start, long end, long durationMs);

    // an activity left the foreground: the day and its start (ms), the activity's name, its resume and pause time (ms)
    void onPageStats(String date, long dayStart, String pageName, long pageStart, long pageEnd);

    /**
     * The tracker calls this after onPageStats for the same activity, so page timing is reported
     * first.
     */
    void onActivityPaused(Activity activity);

    /**
     * The tracker calls this after recording the page's start time.
     */
    void onActivityResumed(Activity activity);
}
