/*
 * Process-wide singleton that forwards Android activity lifecycle callbacks to SdkState, and also
 * to NetOptCtrl when FeatureFlags.isNetOptEnabled() is true, while keeping AppGlobals.foreground
 * in step with pause and resume. start wires the host in: it records the activity globally and
 * locally, installs the given reporter as the delegate of DeferredReporter, and attaches the ad
 * layer to the root view. The first resume also attaches a splash overlay to that activity's
 * content view. An event tag and its mode are held in public fields for other code to read.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.SdkState;

import com.appsflyer.AppGlobals;
import com.appsflyer.netopt.netopt.NetOptCtrl;

import crypto.StringDecoder;

import app.util.SplashOverlay;

import ads2.AdFacade;

public class GameHost {
    // singleton instance
    private static GameHost instance = new GameHost();
    /**
     * Becomes true after the first overlay attempt even when that attempt throws, so the overlay
     * is tried at most once per process.
     */
    private boolean splashAttached = false;
    public Activity currentActivity = null;
    public boolean started = false;
    /**
     * Stays 0 until setEventTag is called, and eventTag stays an empty string until then.
     */
    public int tagMode = 0;
    public String eventTag = "";
    public boolean enabled = false;

    private GameHost() {
    }

    public static GameHost getInstance() {
        return instance;
    }

    public void setEventTag(int mode, String key, final String tag) {
        tagMode = mode;
        eventTag = tag;
    }

    public int getTagMode() {
        return tagMode;
    }

    public void onActivityPaused(@NonNull Activity activity) {
        // Cleared before SdkState is notified, so code reached from that call already sees the app
        // as in the background.
        AppGlobals.foreground = false;
        SdkState.getInstance().onActivityPaused(activity);
    }

    public void onActivityResumed(@NonNull Activity activity) {
        AppGlobals.foreground = true;
        StringDecoder.decode(new byte[]{}, "");
        String sdkActivity = StringDecoder.decode(new byte[]{}, "") + activity.getClass().getSimpleName();

        // Only the first resumed activity gets the overlay, and later activities keep whatever
        // content view they have.
        if (!splashAttached) {
            try {
                SplashOverlay.getInstance().attachTo(activity, activity.getWindow().getDecorView().findViewById(android.R.id.content));
            } catch (Exception e) {
                e.printStackTrace();
            }
            splashAttached = true;
        }

        SdkState.getInstance().onActivityResumed(activity);

        // The flag is checked on every callback, so a change at run time takes effect on the next
        // lifecycle event.
        if (com.appsflyer.FeatureFlags.isNetOptEnabled()) {
            NetOptCtrl.getInstance().onActivityResumed(activity);
        }
    }

    public void onActivityStarted(@NonNull Activity activity) {
        if (com.appsflyer.FeatureFlags.isNetOptEnabled()) {
            NetOptCtrl.getInstance().onActivityStarted(activity);
        }
    }

    public String getEventTag() {
        return eventTag;
    }

    public void start(Activity activity, EventReporter delegate, ViewGroup root) {
        AppGlobals.setActivity(activity);

        // Every EventReporter call routed through DeferredReporter goes to this delegate from now
        // on.
        DeferredReporter.getInstance().setDelegate(delegate);
        currentActivity = activity;
        started = true;

        // Runs last, after the global activity, the delegate and the started flag are in place.
        AdFacade.getInstance().attachActivity(activity, root);
    }

    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        SdkState.getInstance().onActivityCreated(activity, savedInstanceState);
    }

    public void onActivityDestroyed(@NonNull Activity activity) {
        SdkState.getInstance().onActivityDestroyed(activity);

        if (com.appsflyer.FeatureFlags.isNetOptEnabled()) {
            NetOptCtrl.getInstance().onActivityDestroyed(activity);
        }
    }

    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {
        if (com.appsflyer.FeatureFlags.isNetOptEnabled()) {
            NetOptCtrl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onActivityStopped(@NonNull Activity activity) {
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public interface ResultListener {
        void onResult(String jso, String key);
    }
}
