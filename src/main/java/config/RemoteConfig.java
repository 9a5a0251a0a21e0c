/*
 * Holds a Settings object taken from a server response or, failing that, from a file in internal
 * storage, and passes its sections on to other components. applyResponse replaces settings when
 * the response has them, loads from the file if settings is still null, then forwards parameter
 * groups, stored values and ad configs. saveJson takes a nested object out of a raw JSON response
 * and writes it to an internal file. The typed getters read settings.values with caller defaults,
 * and getSettingsMap gives ConfigController its network-optimization map.
 */
package config;

import android.text.TextUtils;

import com.appsflyer.AppGlobals;
import com.appsflyer.k_2;
import com.appsflyer.JsonMapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ads2.AdFacade;
import app.api.ApiResponse;
import app.model.ConfigModels;
import app.config.ConfigStore;
import crypto.StringDecoder;
import app.util.AppUtils;

public class RemoteConfig {
    private static RemoteConfig instance;
    /**
     * Null until a response or the file supplies it; applyResponse replaces it only with non-null
     * settings.
     */
    private ConfigModels.Settings settings = null;
    private static final String defaultValue;
    private String cachedJson = "";

    static {
        defaultValue = StringDecoder.decode(new byte[]{}, "");
        instance = new RemoteConfig();
    }

    public static RemoteConfig getInstance() {
        return instance;
    }

    /**
     * Settings without a version count as absent, the same rule applyResponse applies.
     */
    private ConfigModels.Settings loadSettings() {
        String value = AppUtils.readInternalFile(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), true);
        if (!TextUtils.isEmpty(value)) {
            ConfigModels.Settings settingsData = JsonMapper.getInstance().fromJson(value, ConfigModels.Settings.class);
            if (settingsData != null && settingsData.version != null) {
                return settingsData;
            }
        }
        return null;
    }

    public void applyResponse(ApiResponse configResponse) {
        // The data field is cast to ConfigData, so a response must carry that type.
        if (configResponse.data == null) {
            return;
        }
        if (((ApiResponse.ConfigData) configResponse.data).settings != null) {
            settings = ((ApiResponse.ConfigData) configResponse.data).settings;
        }
        // Called for its side effect: when the response had no settings, this loads them from the
        // file.
        this.getSettings();


        if (settings != null && settings.version != null) {
            try {
                // Maps each group name to one entry of that group, or null when the group lacks
                // it; any exception, such as a null paramGroups, skips only this step and the
                // sections below still run.
                HashMap<String, String> tempAttribution = new HashMap<>();
                for (Map.Entry<String, Map<String, String>> entry : settings.paramGroups.entrySet()) {
                    tempAttribution.put(entry.getKey(), entry.getValue().get(StringDecoder.decode(new byte[]{}, "")));
                }
                // Forwarded only when at least one group was present.
                if (!tempAttribution.isEmpty()) {
                    k_2.a(tempAttribution);
                }
            } catch (Exception ignore) {
            }

            // Non-empty store values are sent as JSON; otherwise an empty string is passed to
            // saveValue.
            if (settings.storeValues != null && !settings.storeValues.isEmpty()) {
                ConfigStore.getInstance().saveValueIfPresent(JsonMapper.getInstance().toJson(settings.storeValues));
            } else {
                String nullValue = StringDecoder.decode(new byte[]{}, "");
                ConfigStore.getInstance().saveValue("");
            }


            // fallbackAdConfig is used only when adConfig is null or empty; when both are, nothing
            // is sent.
            if (settings.adConfig != null && !settings.adConfig.isEmpty()) {
                AdFacade.getInstance().applySdkPriority(JsonMapper.getInstance().toJson(settings.adConfig));
            } else if (settings.fallbackAdConfig != null && !settings.fallbackAdConfig.isEmpty()) {
                AdFacade.getInstance().applySdkPriority(JsonMapper.getInstance().toJson(settings.fallbackAdConfig));
            } else {
                String nullValue = StringDecoder.decode(new byte[]{}, "");
            }


            // Like the ad config above, each of the remaining sections is forwarded as JSON only
            // when it is non-empty, and skipped otherwise.
            if (settings.flatAdConfig != null && !settings.flatAdConfig.isEmpty()) {
                AdFacade.getInstance().applyIconConfig(JsonMapper.getInstance().toJson(settings.flatAdConfig));
            } else {
                String nullValue = StringDecoder.decode(new byte[]{}, "");
            }

            if (settings.monitorConfig != null && !settings.monitorConfig.isEmpty()) {
                AdFacade.getInstance().applyInterstitialPriority(JsonMapper.getInstance().toJson(settings.monitorConfig));
            } else {
                String nullValue = StringDecoder.decode(new byte[]{}, "");
            }

            if (settings.pauseConfig != null && !settings.pauseConfig.isEmpty()) {
                AdFacade.getInstance().loadIconConfig(JsonMapper.getInstance().toJson(settings.pauseConfig));
            } else {
                String nullValue = StringDecoder.decode(new byte[]{}, "");
            }
        } else {
            String nullValue = StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Writes nothing unless the nested objects and a required non-empty field all exist; any JSON
     * error is printed and swallowed. The text written is the inner object re-serialised.
     */
    public void saveJson(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject config = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            try {
                if (!config.has(StringDecoder.decode(new byte[]{}, ""))) {

                    return;
                }

                JSONObject sources = config.getJSONObject(StringDecoder.decode(new byte[]{}, ""));

                // Both the key's presence and a non-empty string value are required.
                if (!sources.has(StringDecoder.decode(new byte[]{}, "")) ||
                        TextUtils.isEmpty(sources.getString(StringDecoder.decode(new byte[]{}, "")))) {

                    return;
                }

                String configJson = sources.toString();
                if (!TextUtils.isEmpty(configJson)) {
                    AppUtils.writeInternalFile(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), configJson, true);

                }
            } catch (Exception ignore) {
                ignore.printStackTrace();

            }
        } catch (Exception ignore) {
            ignore.printStackTrace();


        }

    }

    /**
     * Loads lazily; while the file yields nothing, every call reads it again.
     */
    public ConfigModels.Settings getSettings() {
        if (settings == null) {
            settings = loadSettings();
        }
        return settings;
    }

    /**
     * Reads the field directly without the lazy load, so it returns 0 until settings exist or when
     * rateConfig is null.
     */
    public float getRate() {
        try {
            if (settings != null) {
                if (settings.rateConfig != null) {
                    return settings.rateConfig.value;
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();

        }

        return 0;

    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Example: "TRUE" gives true, "1" and "1.0" give true, "2" gives false and "abc" gives the
     * default.
     */
    public boolean getBoolean(String key, boolean defaultVal) {
        ConfigModels.Settings current = getSettings();
        Map<String, Object> config = current != null ? current.values : null;
        if (config != null && config.containsKey(key)) {
            String value = config.get(key).toString();
            try {
                if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                    return Boolean.parseBoolean(value);
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();

            }

            // numeric values count as true only when equal to 1
            try {
                double val = Double.parseDouble(value);
                return val == 1.0;
            } catch (Exception ignore) {
                ignore.printStackTrace();

            }
            return defaultVal;
        } else {
            String nullValue = StringDecoder.decode(new byte[]{}, "") + key;
        }
        return defaultVal;
    }

    /**
     * Example: "0.5" gives 0.5f; an unparseable value such as "x" keeps the default.
     */
    public float getFloat(String key, float defaultVal) {
        ConfigModels.Settings current = getSettings();
        Map<String, Object> config = current != null ? current.values : null;
        if (config != null && config.containsKey(key)) {
            String value = config.get(key).toString();
            float val = defaultVal;
            try {
                val = Float.parseFloat(value);
            } catch (Exception ignore) {
                ignore.printStackTrace();

            }
            return val;
        } else {
            String nullValue = StringDecoder.decode(new byte[]{}, "") + key;
        }
        return defaultVal;
    }

    public String getString(String key, String defaultVal) {
        ConfigModels.Settings current = getSettings();
        Map<String, Object> config = current != null ? current.values : null;
        if (config != null && config.containsKey(key)) {
            try {
                // The stored object's toString is returned; a null stored value throws here and
                // the default is returned.
                return config.get(key).toString();
            } catch (Exception ignore) {
                ignore.printStackTrace();

            }
        } else {
            String nullValue = StringDecoder.decode(new byte[]{}, "") + key;

        }
        return defaultVal;
    }

    /**
     * netOptConfig is preferred over defaultNetOptConfig; null when neither exists or no settings
     * could be loaded.
     */
    public Map<String, Object> getSettingsMap() {
        if (getSettings() != null) {
            if (getSettings().netOptConfig != null) {
                return getSettings().netOptConfig;
            } else if (getSettings().defaultNetOptConfig != null) {
                return getSettings().defaultNetOptConfig;
            }
        }
        return null;
    }
}
