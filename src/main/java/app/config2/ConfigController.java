/*
 * Keeps the shared switch state built from a local and a remote SwitchConfig and turns it into one
 * enabled flag. applyLocalConfig and applyRemoteConfig keep the first object they receive and
 * merge later ones into it, and remote changes are also merged into the local current config.
 * applyRemoteConfig sends the flag to TrackingFacade, DeferredReporter, NetOptCtrl and a stored
 * boolean preference, while updateFlag does the same reporting before any remote config exists.
 * isEnabled reads remoteConfig, netOptEnabled, KeywordMatcher and the stored preference, so its
 * answer changes once applyRemoteConfig has run.
 */
package app.config2;

import android.text.TextUtils;

import com.appsflyer.AppGlobals;
import com.appsflyer.k_2;
import com.appsflyer.JsonMapper;
import com.appsflyer.netopt.netopt.NetOptCtrl;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.SwitchConfig;

import app.util.AppUtils;

import app.util.EventLogger;

import app.attribution.KeywordMatcher;

import app.jsbridge.DeferredReporter;

import app.jsbridge.GameHost;

import app.device.TrackingFacade;

import crypto.StringDecoder;

public class ConfigController {
    public static ConfigController getInstance() {
        return instance;
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this state.
     */
    private static final ConfigController instance = new ConfigController();

    /**
     * Set by the first applyRemoteConfig that gets past its null check, so the preference write
     * guarded by it happens once per process.
     */
    private boolean initialized = false;
private
        static final String key = StringDecoder.decode(new byte[]{},"");
    private SwitchConfig.Local localConfig = null;
    /**
     * Public and can also be written directly; once it is non-null, isEnabled ignores
     * KeywordMatcher and the stored preference.
     */
    public SwitchConfig.Remote remoteConfig = null;
    public String userId;
    /**
     * Holds the enabled value of the last applied remote config; applyRemoteConfig compares the
     * new value against it to detect a change before overwriting it.
     */
    public boolean netOptEnabled = false;

    /**
     * True when k_2.g returns a non-empty string; isEnabled uses this as the default for its
     * stored preference.
     */
    private boolean hasCustomerId() {
        String customId = k_2.g();
        String message = StringDecoder.decode(new byte[]{},"")+customId;
        return !TextUtils.isEmpty(customId);
    }

    /**
     * On the first call the given object is kept as is. Later calls merge local.current into the
     * kept current config, along with a sub-object read from json. json must not be null, because
     * only JSONException is caught; a missing key leaves objConfig null and merge still runs with
     * it.
     */
    public void applyLocalConfig(SwitchConfig.Local local, JSONObject json) {
        if (this.localConfig == null) {
            this.localConfig = local;
        }

        if (this.localConfig.current != null && local.current != null) {
            JSONObject objConfig = null;

            try {
                objConfig = json.getJSONObject(StringDecoder.decode(new byte[]{},""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.localConfig.current.merge(local.current, objConfig);
        }
    }

    /**
     * Reports the flag only while no remote config has arrived and GameHost is enabled; once
     * applyRemoteConfig has stored a config, this does nothing.
     */
    public void updateFlag() {
        if (remoteConfig == null && GameHost.getInstance().enabled) {
            boolean optOut = isEnabled();
            TrackingFacade.trackAppEventOption(StringDecoder.decode(new byte[]{},""),
                    optOut ? StringDecoder.decode(new byte[]{1},"") : StringDecoder.decode(new byte[]{3},""),
                    true);
            DeferredReporter.getInstance().setOptOut(optOut);
        }
    }

    /**
     * Example: with no remote config, KeywordMatcher enabled, no stored preference and a non-empty
     * customer id, the result is true. With KeywordMatcher disabled, the result is netOptEnabled,
     * which starts false.
     */
    public boolean isEnabled() {
        if (remoteConfig != null) {
            return netOptEnabled || remoteConfig.enabled;
        } else if (!KeywordMatcher.getInstance().isEnabled()) {
            return netOptEnabled;
        }

        // Without a remote config, the stored flag defaults to whether a customer id is set
        boolean defaultEnabled = hasCustomerId();
        return AppUtils.getBooleanPref(AppGlobals.getApplication(),StringDecoder.decode(new byte[]{},""),defaultEnabled);
    }

    public String getUserId() {
        return userId;
    }

    public SwitchConfig.Local getLocalConfig() {
        return localConfig;
    }

    /**
     * On the first call remote must be non-null, or the method returns at the null check without
     * reporting. Later calls merge remote into the stored object and then pass the merged result
     * to the local current config when one exists.
     */
    public void applyRemoteConfig(SwitchConfig.Remote remote, JSONObject json) {
        if (remoteConfig == null) {
            remoteConfig = remote;
        } else {
            remoteConfig.merge(remote, json);
            if (localConfig != null && localConfig.current != null && remoteConfig != null) {
                localConfig.current.merge(remoteConfig, json);
            }
        }

        if (remoteConfig == null) {
            return;
        }
        TrackingFacade.trackAppEventOption(StringDecoder.decode(new byte[]{},""),
                remoteConfig.enabled ? StringDecoder.decode(new byte[]{},"") : StringDecoder.decode(new byte[]{},""),
                true);
        // The change is judged against the previously applied value, so on the first call this
        // branch runs only when enabled is true, because netOptEnabled starts false.
        if (remoteConfig.enabled != netOptEnabled) {
            if (com.appsflyer.FeatureFlags.isNetOptEnabled()) {
                // A disabled config or a missing map from RemoteConfig.getMap sends an empty
                // config string. Otherwise the map is sent as JSON. In both cases the config key
                // from ConfigHolder is sent along with it.
                if (!remoteConfig.enabled || RemoteConfig.getInstance().getMap() == null) {
                    StringDecoder.decode(new byte[]{},"");
                    NetOptCtrl.getInstance().setNetOptConfig("",ConfigHolder.getInstance().getConfigString());
                } else {
                    NetOptCtrl.getInstance().setNetOptConfig(JsonMapper.getInstance().toJson(RemoteConfig.getInstance().getMap()),ConfigHolder.getInstance().getConfigString());
                }
            }

            TrackingFacade.trackAppEventOption(StringDecoder.decode(new byte[]{},""),
                    remoteConfig.enabled ? StringDecoder.decode(new byte[]{},"") : StringDecoder.decode(new byte[]{},""),
                    true);
            DeferredReporter.getInstance().setOptOut(remoteConfig.enabled);
            AppUtils.putBooleanPref(AppGlobals.getApplication(),StringDecoder.decode(new byte[]{},""), remoteConfig.enabled);
        } else if (!remoteConfig.enabled) {
            if (com.appsflyer.FeatureFlags.isNetOptEnabled()) {
            	StringDecoder.decode(new byte[]{},"");
                NetOptCtrl.getInstance().setNetOptConfig("",ConfigHolder.getInstance().getConfigString());
            }
        }

        // Must come after the comparison above; after this line netOptEnabled equals
        // remoteConfig.enabled, so isEnabled below returns exactly that value.
        netOptEnabled = remoteConfig.enabled;

        // Writes the preference for the first remote config even when the change branch was
        // skipped, for example a first config with enabled false.
        if (!initialized) {
            AppUtils.putBooleanPref(AppGlobals.getApplication(),StringDecoder.decode(new byte[]{},""),remoteConfig.enabled);
            initialized = true;
        }

        if (isEnabled()) {
            EventLogger.logEvent(AppGlobals.getApplication(),StringDecoder.decode(new byte[]{},""),StringDecoder.decode(new byte[]{},""));
        }
    }

    /**
     * Null or empty ids are ignored, which keeps any previous userId and sends nothing to
     * DeferredReporter.
     */
    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
            String message = StringDecoder.decode(new byte[]{},"")+userId;
            DeferredReporter.getInstance().setCustomerUserId(userId);
        }
    }

    /**
     * Falls back to 100 when there is no remote config or its rate is negative; for example -1
     * gives 100, while 0 stays 0.
     */
    public float getSampleRate() {
        return remoteConfig != null && remoteConfig.sampleRate >= 0 ?
                remoteConfig.sampleRate : 100f;
    }
}
