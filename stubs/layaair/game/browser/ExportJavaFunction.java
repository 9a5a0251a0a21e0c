package layaair.game.browser;

import android.util.Log;

/** Stand-in for the LayaAir engine's Java-to-script bridge (no registry serves the engine): it logs each reply. */
public class ExportJavaFunction {
    /**
     * Only logs; LayaAir hands the value to the script.
     */
    public static void CallBackToJS(Object callBack, String method, Object value) {
        Log.i("LayaAir", "CallBackToJS " + callBack + " " + method + " " + value);
    }
}
