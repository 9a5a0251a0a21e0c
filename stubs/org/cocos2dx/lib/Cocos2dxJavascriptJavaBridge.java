package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the Cocos2d-x engine's script bridge (no registry serves the engine): it logs each script. */
public class Cocos2dxJavascriptJavaBridge {
    /**
     * Only logs; the engine runs the script.
     */
    public static void evalString(String script) {
        Log.i("Cocos2dx", "evalString " + script);
    }
}
