package com.appsflyer.netopt.netopt;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.appsflyer.netopt.netopt.listener.NetOptListener;

/**
 * Stand-in for the net-opt SDK's controller (not served by a registry): it logs what it receives and never reports
 * an optimised network to its listener.
 */
public class NetOptCtrl {
    private static final String TAG = "NetOpt";
    private static final NetOptCtrl instance = new NetOptCtrl();

    public static NetOptCtrl getInstance() {
        return instance;
    }

    public void setNetOptListener(NetOptListener listener) {
        Log.i(TAG, "setNetOptListener " + listener);
    }

    public void setNetOptConfig(String config, String version) {
        Log.i(TAG, "setNetOptConfig " + config + " " + version);
    }

    public void onActivityResumed(Activity activity) {
        Log.i(TAG, "onActivityResumed " + activity);
    }

    public void onActivityStarted(Activity activity) {
        Log.i(TAG, "onActivityStarted " + activity);
    }

    public void onActivityDestroyed(Activity activity) {
        Log.i(TAG, "onActivityDestroyed " + activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + activity + " " + requestCode + " " + resultCode + " " + data);
    }
}
