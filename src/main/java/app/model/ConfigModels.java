/*
 * Settings is a plain holder for the older config's fields and travels in ApiResponse.ConfigData.
 * paramGroups nests maps of string to string, and rateConfig reuses GameConfig.Scale.
 */
package app.model;

import java.util.Map;

/**
 * The settings of the older SDK's config (the counterpart of GameConfig.Content).
 */
public class ConfigModels {

    public static class Settings {
        public String version;
        public Map<String, Map<String, String>> paramGroups;
        public Map<String, Object> storeValues;
        public Map<String, Object> adConfig;
        public Map<String, Object> fallbackAdConfig;
        public Map<String, Object> flatAdConfig;
        public Map<String, Object> monitorConfig;
        public Map<String, Object> pauseConfig;
        public GameConfig.Scale rateConfig;
        public Map<String, Object> values;
        public Map<String, Object> netOptConfig;
        public Map<String, Object> defaultNetOptConfig;
    }
}
