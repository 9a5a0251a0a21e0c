package com.cocos.lib;

import android.util.Log;

/** Stand-in for the Cocos Creator engine's script bridge (no registry serves the engine): it logs each script. */
public class CocosJavascriptJavaBridge {
    /**
     * Only logs; the engine runs the script.
     */
    public static void evalString(String script) {
        Log.i("Cocos", "evalString " + script);
    }
}
