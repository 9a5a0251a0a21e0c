package app.tracking;

import android.app.Activity;

import app.device.TrackingFacade;
import app.util.AppUtils;

/**
 * The tracking session of the game's activity: start hooks up the server pushes (CallbackDispatcher) and the
 * server-synced clock (SessionTimer), once.
 */
public class TrackingManager {
    private static TrackingManager __instance = null;

    public static TrackingManager getInstance() {
        if (__instance == null)
            __instance = new TrackingManager();
        return __instance;
    }

    private boolean started = false;
    private Activity currentActivity = null;

    private TrackingManager() {}

    public void start(Activity activity) {
        // The activity is taken on every call, even after the first start.
        currentActivity = activity;
        // Registration and the timer start run once per process, however many activities call
        // start.
        if (started) {
            return;
        }
        started = true;
        CallbackDispatcher.getInstance().register();
        SessionTimer.getInstance().start();
    }

    public void onActivityResume(Activity activity) {
        currentActivity = activity;
    }

    public void onActivityPause(Activity activity) {
        // Only the activity on record clears it, so a late pause of an older activity leaves the
        // newer one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public boolean isReady() {
        return started;
    }

    // opens the link from the activity on screen
    public void requestItem(String url) {
        // With no activity on screen the link is dropped, not queued.
        if (currentActivity != null) {
            AppUtils.openUri(currentActivity, url);
        }
    }

    // the game's user id: the id the event upload is sent under
    public void trackEvent(String id) {
        TrackingFacade.setCustomerId(id);
    }
}
