package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for Facebook's app events logger, under the hidden name the app calls: it logs the events it receives. */
public class h_2 {
    public h_2(Context context) {
    }

    public void logEvent(String name, Bundle params) {
        Log.i("Facebook", "logEvent " + name + " " + params);
    }
}
