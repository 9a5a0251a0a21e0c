package app.api;

import java.util.HashMap;

import org.json.JSONObject;

import app.model.ConfigModels;
import model.BaseResponse;

/**
 * The server's reply to the config request (the older SDK's models).
 */
public class ApiResponse extends BaseResponse<ApiResponse.ConfigData> {

    /**
     * The server's on/off switch.
     */
    public static class SwitchState {
        public boolean enabled;

        /**
         * Takes over the values of a later state that its JSON carries (all of them when there is no JSON).
         */
        public void merge(SwitchState state, JSONObject json) {
            // A null state changes nothing; with JSON, only a key it carries overwrites, so an
            // omitted field keeps the earlier value.
            if (state != null && (json == null || json.has("enabled"))) {
                enabled = state.enabled;
            }
        }
    }

    public static class KeyInfo {
        public String key;
    }

    public static class ConfigData {
        public KeyInfo keyInfo;
        public String id;
        public long timestamp;
        public Extras extras;
        public Object payload;
        public ConfigModels.Settings settings;
    }

    /**
     * Free-form values that come with the config.
     */
    public static class Extras extends HashMap<String, Object> {
    }
}
