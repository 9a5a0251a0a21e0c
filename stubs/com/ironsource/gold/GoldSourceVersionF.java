package com.ironsource.gold;

import android.util.Log;

import com.ironsource.conf.DebugSettings;

/** Stand-in for the GoldSource SDK (not served by a registry): it logs what it receives. */
public class GoldSourceVersionF {
    private static final GoldSourceVersionF instance = new GoldSourceVersionF();

    public static GoldSourceVersionF getInstance() {
        return instance;
    }

    public GoldSourceVersionF setDebugSettings(DebugSettings settings) {
        Log.i("GoldSource", "setDebugSettings " + settings);
        return this;
    }

    public void initialize(String appKey, String prefix) {
        Log.i("GoldSource", "initialize " + appKey + " " + prefix);
    }
}
