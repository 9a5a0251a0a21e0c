/*
 * Holds the latest ConfigResponse.Data and a listener in one shared instance. It answers install
 * id and config key queries from that data, and falls back to a stored string or an empty string
 * when no data has been set.
 */
package app.config2;

import android.text.TextUtils;

import com.appsflyer.AppGlobals;
import com.appsflyer.JsonMapper;

import app.model.ConfigResponse;

import app.util.AppUtils;

import crypto.StringDecoder;

public class ConfigHolder {
    public static ConfigHolder getInstance() {
        return instance;
    }

    private static ConfigHolder instance = new ConfigHolder();
private ConfigResponse.Data config;
    private ConfigResponse.Listener listener = null;

    /**
     * Replaces the held data. c.installId is written through putMetaString only when
     * getStoredString returns empty, and c must be non-null whenever that write runs.
     */
    public void setConfig(ConfigResponse.Data c) {
        this.config = c;
        if (TextUtils.isEmpty(AppUtils.getStoredString(AppGlobals.getApplication(),StringDecoder.decode(new byte[]{},""),""))) {
            AppUtils.putMetaString(AppGlobals.getApplication(),StringDecoder.decode(new byte[]{},""),c.installId);
        }
    }

    public String getStoredId() {
        if (config != null) {
            return config.installId;
        }
        return AppUtils.getStoredString(AppGlobals.getApplication(),StringDecoder.decode(new byte[]{},""),"");
    }

    /**
     * Returns an empty string before setConfig; applyRemoteConfig passes this value to NetOptCtrl
     * either way.
     */
    public String getConfigString() {
        return config != null ? getConfig().configKey : "";
    }

    public ConfigResponse.Data getConfig() {
        return config;
    }

    public ConfigResponse.Listener getListener() {
        return listener;
    }

    public void setListener(ConfigResponse.Listener listener) {
        this.listener = listener;
    }

    /**
     * With no data or no extras, a fixed decoded string is returned instead of JSON.
     */
    public String getSerializedConfig() {
        if (config != null && config.extras != null) {
            return JsonMapper.getInstance().toJson(config.extras);
        }

        return StringDecoder.decode(new byte[]{},"");
    }
}
