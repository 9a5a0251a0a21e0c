package com.ironsource.conf;

/** Stand-in for the GoldSource SDK's debug settings (not served by a registry). */
public class DebugSettings {
    boolean assetsDex;
    boolean devicePkgsDisable;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "assetsDex=" + assetsDex + " devicePkgsDisable=" + devicePkgsDisable;
    }

    public static class Builder {
        private final DebugSettings settings = new DebugSettings();

        public Builder setAssetsDex(boolean assetsDex) {
            settings.assetsDex = assetsDex;
            return this;
        }

        public Builder setDevicePkgsDisable(boolean devicePkgsDisable) {
            settings.devicePkgsDisable = devicePkgsDisable;
            return this;
        }

        public DebugSettings build() {
            return settings;
        }
    }
}
