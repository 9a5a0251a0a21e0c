/*
 * A process-wide singleton that holds one set of session values: install id, session id, token,
 * attribute map, tags, campaign and source. refresh() rebuilds them in a fixed order. It first
 * reloads a JSON string from app storage into a flat string map. It then applies defaults from
 * decoded constants and BuildValues.tags. When FeatureFlags.useStoredConfig() allows it and the
 * stored map is usable, it overwrites the defaults with stored values. The public getters only
 * read the inner SessionData, so they return null until refresh() has run at least once.
 */
package app.config;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.appsflyer.FeatureFlags;
import com.appsflyer.AppGlobals;
import com.appsflyer.BuildValues;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.util.AppUtils;
import crypto.StringDecoder;

public class ConfigStore {

    private static final ConfigStore instance = new ConfigStore();
    private final String keyStoredConfig = StringDecoder.decode(new byte[]{}, "");
    private final String keyInstallId = StringDecoder.decode(new byte[]{}, "");
    private final String keyToken = StringDecoder.decode(new byte[]{}, "");
    private final String keySessionId = StringDecoder.decode(new byte[]{}, "");
    private final String keyAppId = StringDecoder.decode(new byte[]{}, "");
    /**
     * The flat key/value map from the last successful load; it starts empty and is replaced whole,
     * never merged.
     */
    private Map<String, String> configValues = new HashMap<>();
    private ConfigStore.SessionData session = new ConfigStore.SessionData();

    private ConfigStore() {}

    /**
     * Turns a JSON object string into a map of its top-level keys, with each value read through
     * getString, which coerces non-string values to text. It returns null for empty input or any
     * parse failure, so callers must handle null as well as an empty map. Empty keys are skipped.
     */
    private Map<String, String> parseConfig(String jsonConfig) {
        if (TextUtils.isEmpty(jsonConfig)) {
            return null;
        } else {
            try {
                JSONObject json = new JSONObject(jsonConfig);
                Map<String, String> values = new HashMap<>();
                Iterator<String> iter = json.keys();

                while(iter.hasNext()) {
                    String key = iter.next();
                    if (!TextUtils.isEmpty(key)) {
                        String value;
                        if (json.has(key)) {
                            value = json.getString(key);
                        } else {
                            value = "";
                        }

                        // values equal to this marker are left out of the map
                        String excludedValue = StringDecoder.decode(new byte[]{}, "");
                        if (!TextUtils.equals(value, excludedValue)) {
                            values.put(key, value);
                        }
                    }
                }

                return values;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * True when the application's manifest flags mark it debuggable; it is read fresh from
     * ApplicationInfo on each call.
     */
    private boolean isDebuggable() {
        ApplicationInfo appinfo = AppGlobals.getApplication().getApplicationInfo();
        return (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static ConfigStore getInstance() {
        return instance;
    }

    /**
     * Reports a usable stored config only if the raw stored text is non-empty and the map from the
     * last load has non-empty values under both the install-id key and the app-id key. It checks
     * configValues rather than re-parsing, so loadStoredConfig must run first, as refresh() does.
     */
    private boolean hasStoredConfig() {
        String cfgContent = AppUtils.getString(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(cfgContent)) {
            return false;
        } else if (TextUtils.isEmpty(this.configValues.get(this.keyInstallId))) {
            return false;
        } else {
            return !TextUtils.isEmpty(this.configValues.get(this.keyAppId));
        }
    }

    /**
     * If the stored text is empty, unparsable or yields an empty map, the previous configValues is
     * kept. On a first failing call, that is the initial empty map.
     */
    private void loadStoredConfig() {
        try {
            String cfgRaw = AppUtils.getString(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(cfgRaw)) {
                Map<String, String> cfgValues = this.parseConfig(cfgRaw);
                if (cfgValues != null && !cfgValues.isEmpty()) {
                    this.configValues = cfgValues;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the given value to storage under a decoded key, even when the value is null or empty.
     */
    public void saveValue(String value) {
        AppUtils.putString(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), value);
    }

    /**
     * Same write as saveValue, but a null or empty value leaves the stored entry untouched.
     */
    public void saveValueIfPresent(String value) {
        if (!TextUtils.isEmpty(value)) {
            AppUtils.putString(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), value);
        }
    }

    public String getSessionId() {
        return this.session.getSessionId();
    }

    public String getToken() {
        return this.session.getToken();
    }

    /**
     * Returns the live map held by the session and not a copy. After a stored-config refresh, this
     * is the same object as configValues.
     */
    public Map<String, String> getAttributes() {
        return this.session.getAttributes();
    }

    public String getInstallId() {
        return this.session.getInstallId();
    }

    /**
     * Defaults are set first, so a skipped or failed stored config still leaves every field with a
     * value, except attributes, which is null when the default JSON fails to parse.
     */
    public void refresh() {
        this.loadStoredConfig();
        this.session.setTags(BuildValues.tags);
        this.session.setCampaign(StringDecoder.decode(new byte[]{}, ""));
        this.session.setSource(StringDecoder.decode(new byte[]{}, ""));
        StringDecoder.decode(new byte[]{}, "");
        this.session.setInstallId(StringDecoder.decode(new byte[]{}, ""));
        this.session.setSessionId(StringDecoder.decode(new byte[]{}, ""));
        this.session.setToken("");
        this.session.setAttributes(this.parseConfig(StringDecoder.decode(new byte[]{}, "")));
        // The feature flag is checked first, so the stored map is only inspected when stored
        // config is enabled.
        if (FeatureFlags.useStoredConfig() && this.hasStoredConfig()) {
            StringDecoder.decode(new byte[]{}, "");
            String installId = this.configValues.get(this.keyInstallId);
            // An empty stored install id keeps the default one, but session id and token below are
            // copied as they are. They can therefore become null when the stored map lacks those
            // keys, replacing the empty default token.
            if (!TextUtils.isEmpty(installId)) {
                this.session.setInstallId(installId);
            }

            this.session.setSessionId(this.configValues.get(this.keySessionId));
            this.session.setToken(this.configValues.get(this.keyToken));
            // The whole stored map becomes the attributes, including the id and token entries read
            // above.
            this.session.setAttributes(this.configValues);
        }

        if (this.isDebuggable()) {
            StringBuilder info = new StringBuilder();
            info.append(StringDecoder.decode(new byte[]{}, ""));
            info.append(this.session.describe());
        }

    }

    public String getSource() {
        return this.session.getSource();
    }

    public String[] getTags() {
        return this.session.getTags();
    }

    public String getCampaign() {
        return this.session.getCampaign();
    }

    /**
     * A plain holder with no checks; every field stays null until refresh() sets it, and setters
     * store references directly.
     */
    private class SessionData {
        private String source;
        private String installId;
        private String[] tags;
        private String campaign;
        private String sessionId;
        private String token;
        private Map<String,String> attributes;

        private SessionData() {
        }

        public void setTags(String[] tags) {
            this.tags = tags;
        }

        public String[] getTags() {
            return this.tags;
        }

        public void setCampaign(String campaign) {
            this.campaign = campaign;
        }

        public String getToken() {
            return this.token;
        }

        public String getCampaign() {
            return this.campaign;
        }

        public Map<String, String> getAttributes() {
            return this.attributes;
        }

        /**
         * Joins every field between decoded label strings. Null fields and null tags print as the
         * text "null", because StringBuilder.append and Arrays.toString both render null that way.
         */
        public String describe() {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(new byte[]{}, ""));
            builder.append(this.installId);
            builder.append(StringDecoder.decode(new byte[]{}, ""));
            builder.append(this.sessionId);
            builder.append(StringDecoder.decode(new byte[]{}, ""));
            builder.append(this.token);
            builder.append(StringDecoder.decode(new byte[]{}, ""));
            builder.append(this.attributes);
            builder.append(StringDecoder.decode(new byte[]{}, ""));
            builder.append(Arrays.toString(this.tags));
            builder.append(StringDecoder.decode(new byte[]{}, ""));
            builder.append(this.campaign);
            builder.append(StringDecoder.decode(new byte[]{}, ""));
            builder.append(this.source);
            return builder.toString();
        }

        public String getInstallId() {
            return this.installId;
        }

        public String getSource() {
            return this.source;
        }

        public void setInstallId(String installId) {
            this.installId = installId;
        }

        public String getSessionId() {
            return this.sessionId;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setAttributes(Map<String, String> attr) {
            this.attributes = attr;
        }
    }
}
