/*
 * Routes app lifecycle, configuration and tracking calls through one singleton, choosing per call
 * between two backends by asking a feature flag. Config, user-id and sampling reads go to the
 * app.config2 classes under the new SDK and to the config package otherwise. Many other methods
 * make the same call in both branches. Timing events go through the private trackEvent, which
 * builds a JSON payload from an event name, an optional duration and a foreground flag before
 * handing it to TrackingFacade. Resume and pause mirror each other: each reports a status and then
 * notifies the same helpers in the same order.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.d_2;
import com.appsflyer.AppGlobals;
import com.appsflyer.k_2;

import app.tracking.SessionTimer;
import app.billing.AdBridge;
import app.config2.ConfigController;
import app.config2.ConfigHolder;
import app.config2.RemoteConfig;
import app.device.TrackingFacade;
import app.referrer.InstallReferrerTracker;
import app.tracking.TrackingManager;
import app.tracking.TrackingManager2;
import app.util.DeviceInfo;
import config.ConfigStore;
import crypto.StringDecoder;
import events.EventBuffer;
import state.StatusKey;
import state.StatusReporter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkState {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final SdkState INSTANCE = new SdkState();

    private long sessionStartTime;
    private int launchCount;

    private SdkState() {
        // The constructor runs only for INSTANCE, so this timestamp is taken once, at class load.
        this.sessionStartTime = System.currentTimeMillis();
        this.launchCount = 0;
    }

    /**
     * Builds one payload in which the event name is always present and the other two keys are
     * present only conditionally, so a missing key means out of range or not enabled rather than
     * zero or false. Callers pass -1 to send no duration. Any JSON or tracking failure is printed
     * and swallowed, so no caller ever sees an exception from here.
     */
    private void trackEvent(String eventName, long duration, boolean enabled) {
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decodeString(new byte[]{}, ""), eventName);
            // only durations between 0 and two minutes are attached
            if (duration > 0L && duration < 120000L) {
                // Both bounds are exclusive: 95000 ms is attached, while 0, -1 and 120000 are all
                // dropped.
                params.put(StringDecoder.decodeString(new byte[]{}, ""), duration);
            }
            if (enabled) {
                // False is never written; when disabled the key is simply absent.
                params.put(StringDecoder.decodeString(new byte[]{}, ""), true);
            }
            TrackingFacade.trackJsonEvent(StringDecoder.decodeString(new byte[]{},
                    ""), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SdkState getInstance() {
        return INSTANCE;
    }

    /**
     * Reads foreground state from AppGlobals at call time, so each tracking method samples it
     * afresh rather than using a cached value.
     */
    private boolean isTrackingEnabled() {
        return AppGlobals.isForeground();
    }

    /**
     * Only opens the install-referrer connection; SDK setup happens separately in initSdk.
     */
    public void initialize(Application application) {
        InstallReferrerTracker.getInstance().connectToInstallReferrer(application);
    }

    public void onActivityResumed(@NonNull Activity activity) {
        if (isUsingNewSdk()) {
            StatusReporter.getInstance().report(StatusKey.RESUMED, null);
            d_2.b(activity);
            k_2.f();
            // Only the new-SDK branch attaches the activity to AdBridge, while onActivityDestroyed
            // releases it in both branches.
            AdBridge.attach(activity);
            com.appsflyer.AdHub.onResume(activity);
            TrackingManager.getInstance().onActivityResume(activity);
        } else {
            StatusReporter.getInstance().report(StatusKey.RESUMED, null);
            d_2.b(activity);
            k_2.f();
            com.appsflyer.AdHub.onResume(activity);
            TrackingManager.getInstance().onActivityResume(activity);
        }
    }

    /**
     * Readiness comes from whichever ConfigController the flag selects: app.config2 for the new
     * SDK, the config package otherwise.
     */
    public boolean isReady() {
        if (isUsingNewSdk()) {
            return ConfigController.getInstance().isEnabled();
        } else {
            return config.ConfigController.getInstance().isEnabled();
        }
    }

    public String getCustomerUserId() {
        if (isUsingNewSdk()) {
            return ConfigController.getInstance().getUserId();
        } else {
            return config.ConfigController.getInstance().getUserId();
        }
    }

    /**
     * Returns the remote scale value under the new SDK and the rate value under the old one; the
     * unit is whatever those configs hold.
     */
    public float getMinShowInterval() {
        if (isUsingNewSdk()) {
            return RemoteConfig.getInstance().getScale();
        } else {
            return config.RemoteConfig.getInstance().getRate();
        }
    }

    /**
     * Passes elapsed time from AppGlobals as the duration, so it is attached only while under two
     * minutes.
     */
    public void trackLaunch() {
        long ts = AppGlobals.getElapsedTime();
        trackEvent(StringDecoder.decodeString(new byte[]{}, ""), ts, isTrackingEnabled());
    }

    /**
     * Both branches reach the same class, because the imported SessionTimer and the fully
     * qualified app.tracking.SessionTimer are one type.
     */
    public long getSyncedTime() {
        if (isUsingNewSdk()) {
            return SessionTimer.getInstance().getSyncedTime();
        } else {
            return app.tracking.SessionTimer.getInstance().getSyncedTime();
        }
    }

    /**
     * 检查是否使用新版 SDK
     */
    public boolean isUsingNewSdk() {
        // Queried on every call and not cached, so a change of the flag takes effect at the next
        // method call on this object.
        return com.appsflyer.FeatureFlags.isNewSdk();
    }

    /**
     * Distinct from getCustomerUserId: reads a stored id from ConfigHolder or a config key from
     * ConfigStore, not the ConfigController user id.
     */
    public String getUserId() {
        if (isUsingNewSdk()) {
            return ConfigHolder.getInstance().getStoredId();
        } else {
            return ConfigStore.getInstance().getConfigKey();
        }
    }

    public void fetchConfig() {
        if (isUsingNewSdk()) {
            TrackingManager2.getInstance().fetchConfig();
        } else {
            TrackingManager2.getInstance().fetchConfig();
        }
    }

    public void trackSessionResume() {
        launchCount++;
        long now = AppGlobals.getElapsedTime();
        // Same shape as trackLaunch: elapsed time is the duration, dropped once it reaches two
        // minutes.
        trackEvent(StringDecoder.decodeString(new byte[]{}, ""), now, isTrackingEnabled());
    }

    public void trackLaunchInfo() {
        // Foreground state is sampled once here and shared by both events.
        boolean appsFlyerEnabled = isTrackingEnabled();
        // The -1 sentinel keeps the duration key out of both payloads.
        trackEvent(StringDecoder.decodeString(new byte[]{}, ""), -1L, appsFlyerEnabled);
        trackEvent(StringDecoder.decodeString(new byte[]{}, ""), -1L, appsFlyerEnabled);
    }

    public void trackPause() {
        long now = AppGlobals.getElapsedTime();
        // Same shape as trackLaunch: elapsed time is the duration, and the foreground flag is read
        // now.
        trackEvent(StringDecoder.decodeString(new byte[]{}, ""), now, isTrackingEnabled());
    }

    public void flush() {
        if (isUsingNewSdk()) {
            EventBuffer.getInstance().processPendingEvents();
        } else {
            EventBuffer.getInstance().processPendingEvents();
        }
    }

    public boolean isTrackingReady() {
        if (isUsingNewSdk()) {
            return TrackingManager.getInstance().isReady();
        } else {
            return TrackingManager.getInstance().isReady();
        }
    }

    public void reportNetworkState() {
        if (isUsingNewSdk()) {
            // Network availability is checked now against the application context and boxed for
            // the status report.
            StatusReporter.getInstance().report(StatusKey.NETWORK_AVAILABLE, Boolean.valueOf(DeviceInfo.isNetworkAvailable(AppGlobals.getApplication())));
        } else {
            StatusReporter.getInstance().report(StatusKey.NETWORK_AVAILABLE, Boolean.valueOf(DeviceInfo.isNetworkAvailable(AppGlobals.getApplication())));
        }
    }

    public void applyPendingConfig() {
        if (isUsingNewSdk()) {
            // The two controllers expose different methods here: updateFlag on the new one,
            // applyPending on the old one.
            ConfigController.getInstance().updateFlag();
        } else {
            config.ConfigController.getInstance().applyPending();
        }
    }

    public void trackStop() {
        long now = AppGlobals.getElapsedTime();
        // Same shape as trackPause, but sent as its own event.
        trackEvent(StringDecoder.decodeString(new byte[]{}, ""), now, isTrackingEnabled());
    }

    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        if (isUsingNewSdk()) {
            // The same start call runs whichever way the flag is set.
            TrackingManager.getInstance().start(activity);
        } else {
            TrackingManager.getInstance().start(activity);
        }
    }

    public void onActivityDestroyed(@NonNull Activity activity) {
        if (isUsingNewSdk()) {
            // Releases whatever onActivityResumed attached; this runs in both branches even though
            // only the new SDK attaches.
            AdBridge.release(activity);
        } else {
            AdBridge.release(activity);
        }
    }

    public void onActivityPaused(@NonNull Activity activity) {
        if (isUsingNewSdk()) {
            StatusReporter.getInstance().report(StatusKey.PAUSED, null);
            d_2.a(activity);
            k_2.e();
            com.appsflyer.AdHub.onPause(activity);
            TrackingManager.getInstance().onActivityPause(activity);
        } else {
            StatusReporter.getInstance().report(StatusKey.PAUSED, null);
            d_2.a(activity);
            k_2.e();
            com.appsflyer.AdHub.onPause(activity);
            TrackingManager.getInstance().onActivityPause(activity);
        }
    }

    public boolean isCustomFlag(String key) {
        if (isUsingNewSdk()) {
            // Uses the single-argument getBoolean, so the fallback for a missing key is decided by
            // the RemoteConfig itself.
            return RemoteConfig.getInstance().getBoolean(key);
        } else {
            return config.RemoteConfig.getInstance().getBoolean(key);
        }
    }

    public void initSdk(Application application) {
        if (isUsingNewSdk()) {
            TrackingFacade.init(application);
        } else {
            // The old backend is started with a decoded key string as an extra argument; the new
            // one needs only the application.
            TrackingFacade.start(application, StringDecoder.decodeString(new byte[]{}, ""));
        }
    }

    public float getSampleRate() {
        if (isUsingNewSdk()) {
            return ConfigController.getInstance().getSampleRate();
        } else {
            // The old controller exposes this value as getPercentage, and it is returned unchanged
            // as a float.
            return config.ConfigController.getInstance().getPercentage();
        }
    }

    public void openLink(String url) {
        if (isUsingNewSdk()) {
            // The two backends take the url by different routes: AdBridge.track for the new SDK,
            // TrackingManager.requestItem for the old one.
            AdBridge.track(url);
        } else {
            TrackingManager.getInstance().requestItem(url);
        }
    }

    /**
     * Public overload, separate from the private JSON trackEvent: it forwards the name straight to
     * TrackingManager.
     */
    public void trackEvent(String event) {
        if (isUsingNewSdk()) {
            TrackingManager.getInstance().trackEvent(event);
        } else {
            TrackingManager.getInstance().trackEvent(event);
        }
    }

    public void setLevels(List<Integer> levels) {
        if (isUsingNewSdk()) {
            // The list is handed over unchanged; no copy or validation happens here.
            TrackingManager2.getInstance().fetchCampaigns(levels);
        } else {
            TrackingManager2.getInstance().fetchCampaigns(levels);
        }
    }

    public void refresh(String event) {
        if (isUsingNewSdk()) {
            TrackingManager2.getInstance().refresh(event);
        } else {
            TrackingManager2.getInstance().refresh(event);
        }
    }

    public String getConfigJson() {
        if (isUsingNewSdk()) {
            return ConfigHolder.getInstance().getSerializedConfig();
        } else {
            return ConfigStore.getInstance().getConfigJson();
        }
    }

    /**
     * The key is always stored, and the value is added only when TextUtils.isEmpty is false, so
     * null and "" both give a one-entry map. The map then goes through logEvent, which checks the
     * flag again.
     */
    public void logEventWithValue(int eventId, String key, String value) {
        if (isUsingNewSdk()) {
            Map<String, String> eventOb = new HashMap<>();
            eventOb.put(StringDecoder.decodeString(new byte[]{}, ""), key);
            if (!TextUtils.isEmpty(value)) {
                eventOb.put(StringDecoder.decodeString(new byte[]{}, ""), value);
            }
            logEvent(eventId, eventOb);
        } else {
            Map<String, String> eventOb = new HashMap<>();
            eventOb.put(StringDecoder.decodeString(new byte[]{}, ""), key);
            if (!TextUtils.isEmpty(value)) {
                eventOb.put(StringDecoder.decodeString(new byte[]{}, ""), value);
            }
            logEvent(eventId, eventOb);
        }

    }

    public void logEvent(int eventId, Map<String, String> eventData) {
        if (isUsingNewSdk()) {
            TrackingManager2.getInstance().trackEvent(eventId, eventData);
        } else {
            TrackingManager2.getInstance().trackEvent(eventId, eventData);
        }
    }

    public void logEventLabel(int eventCode, String eventLabel) {
        if (isUsingNewSdk()) {
            // The label is passed with the code to trackEventWithValue, so no map is built.
            TrackingManager2.getInstance().trackEventWithValue(eventCode, eventLabel);
        } else {
            TrackingManager2.getInstance().trackEventWithValue(eventCode, eventLabel);
        }
    }

    public void reportError(String message) {
        if (isUsingNewSdk()) {
            // The message is forwarded as is; nothing here logs it or throws.
            TrackingManager2.getInstance().onError(message);
        } else {
            TrackingManager2.getInstance().onError(message);
        }
    }

    public void trackSessionInit() {
        long now = AppGlobals.getElapsedTime();
        // Same shape as trackLaunch, with elapsed time as the duration.
        trackEvent(StringDecoder.decodeString(new byte[]{}, ""), now, isTrackingEnabled());
    }

    public void showAlert(String message, boolean closeApp, String storeId, String url) {
        // No SDK flag check is made here; all gating of the alert happens inside UpdateDialog.
        UpdateDialog.getInstance().showAlertDialog(message, closeApp, storeId, url);
    }

    public boolean getFlag(String key, boolean defaultValue) {
        if (isUsingNewSdk()) {
            // Unlike isCustomFlag, the caller supplies the fallback used for a missing key.
            return RemoteConfig.getInstance().getBoolean(key, defaultValue);
        } else {
            return config.RemoteConfig.getInstance().getBoolean(key, defaultValue);
        }
    }

    public float getFloat(String key, float defaultValue) {
        if (isUsingNewSdk()) {
            // Reads through the selected backend's RemoteConfig, falling back to defaultValue as
            // that backend decides.
            return RemoteConfig.getInstance().getFloat(key, defaultValue);
        } else {
            return config.RemoteConfig.getInstance().getFloat(key, defaultValue);
        }
    }

    public String getString(String key, String defaultValue) {
        if (isUsingNewSdk()) {
            // String counterpart of getFlag, with the same backend choice and caller-supplied
            // default.
            return RemoteConfig.getInstance().getString(key, defaultValue);
        } else {
            return config.RemoteConfig.getInstance().getString(key, defaultValue);
        }
    }

    /**
     * Both foreground and background hooks do nothing; foreground state is read on demand through
     * AppGlobals instead.
     */
    public void onForeground() {
    }

    public void onBackground() {
    }
}
