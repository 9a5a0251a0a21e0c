/*
 * Plain holders for the newer SDK's game config: Content carries the config's maps and its Scale,
 * and Snapshot pairs a Content with a version string.
 */
package app.model;

import java.util.Map;

/**
 * The game config of the newer SDK, and the stored snapshot of it.
 */
public class GameConfig {

    public static class Snapshot {
        public Content content;
        public String version;
    }

    public static class Content {
        public Map<String, Object> storeValues;
        public Map<String, Object> cancelRules;
        public Map<String, Object> flatAds;
        public Map<String, Object> adRules;
        public Map<String, Map<String, String>> mappings;
        public Scale scale;
        public Map<String, Object> params;
        public Map<String, Object> netOpt;
        public Map<String, Object> netOptFallback;
    }

    public static class Scale {
        /**
         * A lone float in a class of its own, also used for ConfigModels.Settings.rateConfig.
         */
        public float value;
    }
}
