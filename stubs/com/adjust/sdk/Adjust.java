package com.adjust.sdk;

import android.util.Log;

/** Stand-in for the Adjust SDK's synchronous getAdid (the served Adjust 5.x has none): it has no id. */
public class Adjust {
    public static String getAdid() {
        Log.i("Adjust", "getAdid: none");
        return null;
    }
}
