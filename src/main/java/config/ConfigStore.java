/*
 * Keeps the latest ConfigData in memory and answers its key, id, timestamp, extras and payload
 * JSON, with defaults when none has been set. The key is also saved to storage the first time, so
 * getConfigKey can answer from storage when no config is held in memory.
 */
package config;

import android.text.TextUtils;

import com.appsflyer.AppGlobals;
import com.appsflyer.JsonMapper;

import app.api.ApiResponse;
import crypto.StringDecoder;
import app.util.AppUtils;

public class ConfigStore {
    private static ConfigStore instance;
    private ApiResponse.ConfigData config;

    static {
        instance = new ConfigStore();
    }

    public static ConfigStore getInstance() {
        return instance;
    }

    /**
     * The field is assigned before the storage step, so a failure there (printed and swallowed)
     * still leaves the new config in place.
     */
    public void setConfig(ApiResponse.ConfigData config) {
        try {
            this.config = config;
            // Writes the key only when the stored value is empty, so a key already saved is kept.
            if (TextUtils.isEmpty(AppUtils.getStoredString(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), ""))) {
                AppUtils.putMetaString(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), config.keyInfo.key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getConfigKey() {
        ApiResponse.ConfigData current = this.config;
        // With no config in memory, the stored value is returned, and an empty string when nothing
        // is stored.
        return current != null ? current.keyInfo.key : AppUtils.getStoredString(AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public String getConfigId() {
        return config != null ? getConfig().id : "";
    }

    /**
     * Returns 0 with no config; ConfigController sends this value as a string to NetOptCtrl.
     */
    public long getConfigTimestamp() {
        return config != null ? getConfig().timestamp : 0;
    }

    public ApiResponse.ConfigData getConfig() {
        return this.config;
    }


    public ApiResponse.Extras getConfigSettings() {
        ApiResponse.ConfigData current = this.config;
        if (current != null) {
            ApiResponse.Extras extras = current.extras;
            if (extras != null) {
                return extras;
            }
        }

        return null;
    }

    /**
     * Serialised anew on every call.
     */
    public String getConfigJson() {
        ApiResponse.ConfigData current = this.config;
        if (current != null && current.payload != null) {
            return JsonMapper.getInstance().toJson(this.config.payload);
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

}
