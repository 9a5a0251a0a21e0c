/*
 * Holds one process-wide on/off switch state received from the server and pushes each change to
 * tracking, deferred reporting, network optimization and a stored preference. applyState is the
 * main entry: the first call stores the state, later calls merge into it, and the result is
 * compared with the last applied value in enabled to decide what to send. Until any state arrives,
 * isEnabled answers from a stored preference, and applyPending forwards that answer to the
 * reporters. The reported and cachedEnabled flags tie these paths together across calls.
 */
package config;

import android.text.TextUtils;

import com.appsflyer.AppGlobals;
import com.appsflyer.k_2;
import com.appsflyer.JsonMapper;
import com.appsflyer.netopt.netopt.NetOptCtrl;

import org.json.JSONObject;

import app.api.ApiResponse;
import app.attribution.KeywordMatcher;
import app.device.TrackingFacade;
import app.jsbridge.DeferredReporter;
import app.jsbridge.GameHost;
import crypto.StringDecoder;
import app.util.AppUtils;
import app.util.EventLogger;

public class ConfigController {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ConfigController instance = new ConfigController();
    /**
     * Becomes true after the first applyState writes the preference, which also closes the
     * one-time disable notification in the no-change branch.
     */
    private boolean reported = false;
    /**
     * Null until the first applyState with a non-null argument; it is merged into afterwards and
     * never set back to null.
     */
    public ApiResponse.SwitchState state = null;
    private static final String defaultValue;
    /**
     * Last applied value; only assigned after a non-null state exists, so it stays false while
     * state is null.
     */
    public boolean enabled = false;
    /**
     * Set only by isEnabled when the stored fallback returned true, and never cleared; lets
     * applyState report a disable even though enabled was still false.
     */
    private boolean cachedEnabled = false;
    public String userId;

    static {
        defaultValue = StringDecoder.decode(new byte[]{}, "");
    }

    public static ConfigController getInstance() {
        return ConfigController.instance;
    }

    /**
     * True when the id from k_2.g() is non-empty; isEnabled uses it only as the default for the
     * stored flag.
     */
    private boolean hasInstallId() {
        String id = k_2.g();
        String message = StringDecoder.decode(new byte[]{}, "") + id;

        return !TextUtils.isEmpty(id);
    }

    public void applyState(ApiResponse.SwitchState state, JSONObject response) {
        // The first state is taken as is, and later ones are merged along with the raw response.
        if (this.state == null) {
            this.state = state;
        } else {
            this.state.merge(state, response);
        }

        // Only reachable when the first call passed null: the method then returns without touching
        // any reporter or preference.
        if (this.state == null) {
            return;
        }


        // Sent on every call, whether or not the switch changed.
        TrackingFacade.trackAppEventOption(StringDecoder.decode(new byte[]{}, ""), this.state.enabled ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), true);
        // Example: enabled false and a new state true means the settings map is sent as JSON with
        // the config timestamp as a string; a switch to false, or a missing map, sends an empty
        // config instead.
        if (this.state.enabled != this.enabled) {
            if (com.appsflyer.FeatureFlags.isNetOptEnabled()) {
                if (this.state.enabled && RemoteConfig.getInstance().getSettingsMap() != null) {
                    String netOptConfig = JsonMapper.getInstance().toJson(RemoteConfig.getInstance().getSettingsMap());
                    NetOptCtrl.getInstance().setNetOptConfig(netOptConfig, ConfigStore.getInstance().getConfigTimestamp()+"");
                } else {
                    String nullValue = StringDecoder.decode(new byte[]{}, "");
                    NetOptCtrl.getInstance().setNetOptConfig("", ConfigStore.getInstance().getConfigTimestamp()+"");
                }
            }
            TrackingFacade.trackAppEventOption(StringDecoder.decode(new byte[]{}, ""), (this.state.enabled ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "")), true);
            DeferredReporter.getInstance().setOptOut(this.state.enabled);
            AppUtils.putBooleanPref(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), this.state.enabled);
        } else {


            // Covers a switch that looks unchanged here but was seen as on elsewhere: enabled is
            // false, isEnabled earlier returned a stored true, and the server now says false, so
            // the reporters are told once before reported is set.
            if (!this.state.enabled && !this.reported && this.cachedEnabled) {
                TrackingFacade.trackAppEventOption(StringDecoder.decode(new byte[]{}, ""), (this.state.enabled ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "")), true);
                DeferredReporter.getInstance().setOptOut(this.state.enabled);

            }


            // While the switch stays off, the network-optimization config is cleared again on
            // every call.
            if (!this.state.enabled && com.appsflyer.FeatureFlags.isNetOptEnabled()) {
                String nullValue = StringDecoder.decode(new byte[]{}, "");
                NetOptCtrl.getInstance().setNetOptConfig("", ConfigStore.getInstance().getConfigTimestamp()+"");
            }

        }

        // Recorded after the branches so that the next call compares against this value.
        this.enabled = this.state.enabled;


        // Only the first call writes here; later writes happen only in the change branch above.
        if (!this.reported) {
            AppUtils.putBooleanPref(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), this.state.enabled);
            this.reported = true;
        }

        // With state now set, isEnabled reduces to enabled || state.enabled, which here are equal.
        if (this.isEnabled()) {

            EventLogger.logEvent(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Acts only before any server state, and only when GameHost is enabled; calling isEnabled here
     * can set cachedEnabled.
     */
    public void applyPending() {
        if (this.state == null) {

            if (GameHost.getInstance().enabled) {
                boolean enabled = this.isEnabled();
                TrackingFacade.trackAppEventOption(StringDecoder.decode(new byte[]{}, ""), (enabled ? StringDecoder.decode(new byte[]{8}, "") : StringDecoder.decode(new byte[]{83}, "")), true);
                DeferredReporter.getInstance().setOptOut(enabled);


            }
        }
    }

    /**
     * Uses three sources in order: the applied and server values, then false when KeywordMatcher
     * is off, then the stored flag.
     */
    public boolean isEnabled() {
        if (this.state != null) {
            return this.enabled || this.state.enabled;
        }


        if (!KeywordMatcher.getInstance().isEnabled()) {

            // state is null here, so enabled is still false.
            return this.enabled;
        }
        boolean defaultEnabled = this.hasInstallId();

        // the install id only supplies the default for the stored flag
        boolean storedEnabled = AppUtils.getBooleanPref(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), defaultEnabled);
        if (storedEnabled) {
            this.cachedEnabled = true;
        }
        return storedEnabled;
    }


    public String getUserId() {
        return userId;
    }

    /**
     * Null or empty ids are ignored, so the previous id stays.
     */
    public void setUserId(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            this.userId = uid;
            String message = StringDecoder.decode(new byte[]{}, "") + uid;

            DeferredReporter.getInstance().setCustomerUserId(uid);
        }
    }

    public float getPercentage() {
        return 100f;
    }
}
