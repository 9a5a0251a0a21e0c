package app.model;

import java.util.Map;

import model.BaseResponse;

/**
 * The server's reply to the config request (the newer SDK's models).
 */
public class ConfigResponse extends BaseResponse<ConfigResponse.Data> {

    public static class Data {
        public String installId;
        public String configKey;
        public Map<String, Object> extras;
        public GameConfig.Content gameConfig;
        public String gameConfigVersion;
        public Settings settings;
    }

    /**
     * Settings sent as a compressed, base64-encoded payload.
     */
    public static class Settings {
        public String id;
        /**
         * AppUtils.decompressBase64 reads this form and returns empty text when the payload can't
         * be decoded.
         */
        public String payload;
    }

    /**
     * Told about config changes.
     */
    public interface Listener {
    }
}
