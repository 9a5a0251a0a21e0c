package app.model;

import org.json.JSONObject;

/**
 * The on/off switch with its sample rate, as the server sends it (Remote) and as the app keeps it (Local).
 */
public class SwitchConfig {

    public static class Remote {
        public boolean enabled;
        // negative when the server sends none
        public float sampleRate = -1;

        /**
         * Takes over the values of a later config that its JSON carries (all of them when there is no JSON).
         */
        public void merge(Remote remote, JSONObject json) {
            if (remote == null) {
                return;
            }
            // Each field is taken only if its key is in the JSON; e.g. JSON with only "enabled"
            // keeps the old sampleRate.
            if (json == null || json.has("enabled")) {
                enabled = remote.enabled;
            }
            if (json == null || json.has("sampleRate")) {
                sampleRate = remote.sampleRate;
            }
        }
    }

    public static class Local {
        public Remote current;
    }
}
