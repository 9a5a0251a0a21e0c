/*
 * Caches a game configuration snapshot and a settings object, and reads each one lazily from an
 * internal file when it is not in memory. applyResponse updates these caches from a parsed server
 * response and hands the snapshot's sections to ConfigStore, k_2.a and AdFacade. saveResponse
 * writes parts of the raw response JSON to internal files. The getBoolean, getFloat, getString,
 * getScale and getMap readers all go through getConfig, so they see the last applied snapshot or,
 * if there is none, the stored one.
 */
package app.config2;

import android.text.TextUtils;

import com.appsflyer.AppGlobals;
import com.appsflyer.k_2;
import com.appsflyer.JsonMapper;

import app.model.ConfigResponse;
import app.model.GameConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.util.AppInfo;

import app.util.AppUtils;

import app.config.ConfigStore;

import ads2.AdFacade;

import crypto.StringDecoder;

public class RemoteConfig {
    private
    static final String emptyKey = StringDecoder.decode(new byte[]{},"");
    /**
     * Replaced by applyResponse when a response carries a game config; otherwise loadConfig fills
     * it on demand.
     */
    private GameConfig.Snapshot cachedConfig = null;
    private ConfigResponse.Settings cachedSettings = null;
    /**
     * Singleton
     */
    private static final RemoteConfig instance = new RemoteConfig();
    /**
     * Last non-empty result of decompressing the settings payload; it stays unchanged when a
     * response brings no usable payload.
     */
    private String cachedKey = "";

    public static RemoteConfig getInstance() {
        return instance;
    }

    /**
     * Loads the stored game configuration.
     *
     * @return the configuration, or null if it is missing or incomplete
     */
    private GameConfig.Snapshot loadConfig() {
        String json = AppUtils.readInternalFile(AppGlobals.getApplication(),StringDecoder.decode(new byte[]{},""),true);

        if (!TextUtils.isEmpty(json)) {
            GameConfig.Snapshot config = JsonMapper.getInstance().fromJson(json,GameConfig.Snapshot.class);

            if (config != null && config.content != null) {
                return config;
            }
        }

        return null;
    }

    /**
     * Accepts stored settings only when both id and payload are non-empty, the same test
     * applyResponse applies to incoming settings.
     */
    private ConfigResponse.Settings loadSettings() {
        String json = AppUtils.readInternalFile(AppGlobals.getApplication(),StringDecoder.decode(new byte[]{},""),true);

        if (!TextUtils.isEmpty(json)) {
            ConfigResponse.Settings config = JsonMapper.getInstance().fromJson(json,ConfigResponse.Settings.class);

            if (config != null && (!TextUtils.isEmpty(config.id) && !TextUtils.isEmpty(config.payload))) {
                return config;
            }
        }

        return null;
    }

    /**
     * body must be non-null, and a response without data changes nothing. The steps run in a fixed
     * order: the caches are updated first, then getConfig fills a missing snapshot from storage,
     * then each consumer receives its section.
     */
    public void applyResponse(ConfigResponse body) {
        if (body.data == null) {
            return;
        }
        ConfigResponse.Data data = (ConfigResponse.Data) body.data;
        /**
         * Cache game configuration
         */
        if (data.gameConfig != null) {
            GameConfig.Snapshot b = new GameConfig.Snapshot();
            b.content = data.gameConfig;
            b.version = data.gameConfigVersion;
            // Replaces any earlier snapshot in memory only; nothing is written to storage here.
            this.cachedConfig = b;
        }
        /**
         * Cache settings
         */
        if (data.settings != null && !TextUtils.isEmpty(data.settings.id) && !TextUtils
                .isEmpty(data.settings.payload)) {
            // Incoming settings without an id or payload are dropped and the earlier cache stays.
            // That cache is not loaded from storage here, so it may still be null.
            cachedSettings = data.settings;
        }

        if (cachedSettings != null && !TextUtils.isEmpty(cachedSettings.payload)) {
            String k = AppUtils.decompressBase64(cachedSettings.payload);
            if (!TextUtils.isEmpty(k)) {
                cachedKey = k;
                AppInfo.isDebuggable(AppGlobals.getApplication());
            }
        }

        /**
         * Fall back to the stored configuration
         */
        getConfig();

        // Runs after the getConfig call above, so this step and the ones below work from either
        // the response snapshot or the stored one. Missing or empty store values are saved as an
        // empty string.
        if (cachedConfig != null && cachedConfig.content != null && cachedConfig.content.storeValues != null && !cachedConfig.content.storeValues.isEmpty()) {
            ConfigStore.getInstance().saveValue(JsonMapper.getInstance().toJson(cachedConfig.content.storeValues));
        } else {
            StringDecoder.decode(new byte[]{},"");
            ConfigStore.getInstance().saveValue("");
        }

        if (cachedConfig != null && cachedConfig.content != null && cachedConfig.content.mappings != null && !cachedConfig.content.mappings.isEmpty()) {
            try {
                // Maps each outer key to one field of its inner map, and an inner map without that
                // field gives a null value. Any exception, such as a null inner map, abandons the
                // whole mapping, and k_2.a is then not called.
                Iterator<Map.Entry<String, Map<String, String>>> it =
                        cachedConfig.content.mappings.entrySet().iterator();
                Map<String, String> events = new HashMap<>();
                while (it.hasNext()) {
                    Map.Entry<String, Map<String, String>> item = it.next();
                    events.put(item.getKey(), item.getValue().get(StringDecoder.decode(new byte[]{},"")));
                }

                if (!events.isEmpty()) {
                	k_2.a(events);
                }
            } catch (Exception e) {
                // Ignored
            }
        }

        // Each ad section is serialized and passed to AdFacade only when it is present and
        // non-empty.
        if (cachedConfig != null && cachedConfig.content != null && cachedConfig.content.cancelRules != null && !cachedConfig.content.cancelRules.isEmpty()) {
            AdFacade.getInstance().applySdkPriority(JsonMapper.getInstance().toJson(cachedConfig.content.cancelRules));
        } else {
            StringDecoder.decode(new byte[]{},"");
        }

        if (cachedConfig != null && cachedConfig.content != null && cachedConfig.content.flatAds != null && !cachedConfig.content.flatAds.isEmpty()) {
            AdFacade.getInstance().applyIconConfig(JsonMapper.getInstance().toJson( cachedConfig.content.flatAds));
        } else {
            StringDecoder.decode(new byte[]{},"");
        }

        if (cachedConfig !=
                null && cachedConfig.content != null && cachedConfig.content.adRules != null && !cachedConfig.content.adRules.isEmpty()) {
            AdFacade.getInstance().applyInterstitialPriority(JsonMapper.getInstance().toJson(cachedConfig.content.adRules));
        } else {
            StringDecoder.decode(new byte[]{},"");
        }
    }

    /**
     * Parses json and takes one sub-object; if that fails, nothing is written, because the outer
     * catch only logs. The two inner blocks are independent, so a bad first section still lets the
     * second section be written. The in-memory caches are not touched here.
     */
    public void saveResponse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject config = root.getJSONObject(StringDecoder.decode(new byte[]{},""));
            try {
                if (config.has(StringDecoder.decode(new byte[]{},"")) && config.has(StringDecoder.decode(new byte[]{},""))) {
                    JSONObject content = config.getJSONObject(StringDecoder.decode(new byte[]{},""));
                    String  version = config.getString(StringDecoder.decode(new byte[]{},""));
                    // A snapshot is written only when the version is non-empty; content and
                    // version are wrapped into a new object.
                    if (!TextUtils.isEmpty(version)) {
                        JSONObject snapshot = new JSONObject();
                        snapshot.put(StringDecoder.decode(new byte[]{},""),content);
                        snapshot.put(StringDecoder.decode(new byte[]{},""),version);
                        String snapshotJson = snapshot.toString();
                        if (!TextUtils.isEmpty(snapshotJson)) {
                            AppUtils.writeInternalFile(AppGlobals.getApplication(),
                                    StringDecoder.decode(new byte[]{},""), snapshotJson, true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // This section is written verbatim, and only when it has both checked keys and the
                // first of them holds a non-empty string.
                if (config.has(StringDecoder.decode(new byte[]{},""))) {
                    JSONObject sources = config.getJSONObject(StringDecoder.decode(new byte[]{},""));
                    if (sources.has(StringDecoder.decode(new byte[]{},"")) && sources.has(StringDecoder.decode(new byte[]{},"")) &&
                            !TextUtils.isEmpty(sources.getString(StringDecoder.decode(new byte[]{},"")))) {
                        String sourcesJson = sources.toString();
                        if (!TextUtils.isEmpty(sourcesJson)) {
                            AppUtils.writeInternalFile(AppGlobals.getApplication(),
                                    StringDecoder.decode(new byte[]{},""), sourcesJson, true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtain configuration, loading it from storage when not cached
     *
     * @return the game configuration, or null
     */
    public GameConfig.Snapshot getConfig() {
        // A failed load leaves the cache null, so every later call reads the file again until a
        // snapshot is found or applied.
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }

        return cachedConfig;
    }

    public float getScale() {
        GameConfig.Snapshot config = getConfig();
        if (config != null && config.content != null && config.content.scale != null) {
            return config.content.scale.value;
        }
        // Returned when there is no snapshot, content or scale.
        return 0;
    }

    public ConfigResponse.Settings getSettings() {
        if (cachedSettings == null) {
            cachedSettings = loadSettings();
        }

        return cachedSettings;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key,false);
    }

    /**
     * A key mapped to null throws, because toString runs before the try. Examples: "TRUE" gives
     * true, "1" or "1.0" give true, "2" gives false, and "yes" gives defaultValue.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        GameConfig.Snapshot config = getConfig();
        Map<String, Object> data = config != null && config.content != null ? config.content.params : null;

        if (data != null && data.containsKey(key)) {
            String value = data.get(key).toString();
            if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                return Boolean.parseBoolean(value);
            }

            try {
                double v = Double.parseDouble(value);
                return v == 1;
            } catch (Exception e2) {
                e2.printStackTrace();
                return defaultValue;
            }
        }

        String message = StringDecoder.decode(new byte[]{},"")+key;

        return defaultValue;
    }

    /**
     * Parses the value's text, so 0.5 or "0.5" give 0.5f and "abc" gives defaultValue; a null
     * value throws before the try.
     */
    public float getFloat(String key, float defaultValue) {
        GameConfig.Snapshot  config = getConfig();
        Map<String, Object> data = config != null && config.content != null ? config.content.params : null;

        if (data != null && data.containsKey(key)) {
            String value = data.get(key).toString();
            try {
                return Float.parseFloat(value);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }

        String message = StringDecoder.decode(new byte[]{},"")+key;

        return defaultValue;
    }

    /**
     * Unlike getBoolean and getFloat, toString runs inside the try here, so a key mapped to null
     * returns defaultValue.
     */
    public  String getString(String key, String defaultValue) {
        GameConfig.Snapshot  config = getConfig();
        Map<String, Object> data = config != null && config.content != null ? config.content.params : null;

        if (data != null && data.containsKey(key)) {
            try {
                return data.get(key).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }

        String message = StringDecoder.decode(new byte[]{},"")+key;

        return defaultValue;
    }

    /**
     * Prefers netOpt over netOptFallback and returns null when neither exists; applyRemoteConfig
     * sends this map to NetOptCtrl as JSON.
     */
    public Map<String, Object> getMap() {
        if (getConfig() != null && getConfig().content != null) {
            if (getConfig().content.netOpt != null) {
                return getConfig().content.netOpt;
            } else if (getConfig().content.netOptFallback != null) {
                return getConfig().content.netOptFallback;
            }
        }

        return null;
    }
}
