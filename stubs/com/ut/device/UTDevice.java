package com.ut.device;

import android.content.Context;
import android.util.Log;

/** Stand-in for the UTDevice device-id SDK (not served by a registry): it has no device id. */
public class UTDevice {
    /**
     * Always null; UTDevice returns a device id.
     */
    public static String getUtdid(Context context) {
        Log.i("UTDevice", "getUtdid: none");
        return null;
    }
}
