/*
 * Obtains the app's install referrer from the Play Install Referrer service and passes it on. On
 * success it logs selected query parameters as an event, sends the raw referrer to the tracking
 * facade, stores it, and notifies an optional callback. ReferrerStateListener and RetryRunnable
 * drive the connection and its retries. They share the static referrerHandled flag, retryCount and
 * main-thread handler with this class, so retry state spans every connection attempt in the
 * process.
 */
package app.referrer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import app.device.TrackingFacade;
import app.util.AppUtils;
import app.util.EventLogger;

import com.android.installreferrer.api.InstallReferrerClient;
import com.appsflyer.AppGlobals;

import crypto.StringDecoder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstallReferrerTracker {

    public final static String TEXT = StringDecoder.decodeString(new byte[]{},"");
    /**
     * Replaced on each connect call; the listener reads it to fetch details and to end the
     * connection.
     */
    InstallReferrerClient referrerClient;

    private ReferrerCallback callback;
    /**
     * Static, so once set it stops further retries for the whole process.
     */
    static boolean referrerHandled = false;
    Runnable retryRunnable = null;
    static int retryCount = 0;
    /**
     * Handler() binds to the Looper of the thread that initializes this class, so that thread must
     * have one.
     */
    static final Handler mainHandler = new Handler();




    /**
     * The holder class creates the single instance lazily on first call, with thread safety
     * supplied by class initialization.
     */
    public static InstallReferrerTracker getInstance() {
        return InstallReferrerTracker.SingletonHolder.INSTANCE;
    }

    /**
     * Nothing is sent when no referrer was stored, because the stored default is empty.
     */
    public void resendStoredReferrer(){

        String referrer = getStoredReferrer();
        if(!TextUtils.isEmpty(referrer)){
            trackReferrer(referrer);
        }
    }


    private static class SingletonHolder {
        private static final InstallReferrerTracker INSTANCE = new InstallReferrerTracker();
    }

    private InstallReferrerTracker() {}

    private void reportReferrer(Context context, String referrer) {
        // The referrer is appended to a decoded prefix and the package name so that Uri can parse
        // its query parameters.
        Uri referrerUri = Uri.parse(StringDecoder.decodeString(new byte[]{},"") + context.getPackageName() + StringDecoder.decodeString(new byte[]{},"") + referrer);
        List<String> parameterNames = Arrays.asList(
                StringDecoder.decodeString(new byte[]{},""),
                StringDecoder.decodeString(new byte[]{},""),
                StringDecoder.decodeString(new byte[]{},""),
                StringDecoder.decodeString(new byte[]{},""),
                StringDecoder.decodeString(new byte[]{},"")
        );

        // LinkedHashMap keeps the listed parameter order; absent or empty parameters are left out.
        Map<String, String> params = new LinkedHashMap<>();
        for (String parameterName : parameterNames) {
            copyQueryParam(referrerUri, parameterName, params);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String entryText = StringDecoder.decodeString(new byte[]{},"")
                    + entry.getKey() + StringDecoder.decodeString(new byte[]{},"") + entry.getValue();
        }

        EventLogger.logEventWithParams(context, StringDecoder.decodeString(new byte[]{},""), params);
    }

    public void connectToInstallReferrer(final Context context) {
        // A restricted context gets no connection, so no listener callbacks and no retries follow.
        if (context.isRestricted()){
            return;
        }
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new ReferrerStateListener(this, context));
    }

    public void setCallback(ReferrerCallback callback) {
        this.callback = callback;
    }

    public String getStoredReferrer() {
        return AppUtils.getStoredString(AppGlobals.getApplication(), StringDecoder.decodeString(new byte[]{},""), "");
    }

    private void trackReferrer(String referrer) {
        try {
            TrackingFacade.trackStringEvent(StringDecoder.decodeString(new byte[]{},""), referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures in reportReferrer are caught so tracking, storing and the callback still run.
     */
    final void handleReferrer(Context context, String referrer) {
        try {
            reportReferrer(context, referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        trackReferrer(referrer);
        AppUtils.putMetaString(context, StringDecoder.decodeString(new byte[]{}, ""), referrer);
        // The callback is optional and is skipped if setCallback was never called.
        if (callback != null) {
            callback.onReferrer(referrer);
        }
    }

    private void copyQueryParam(Uri referrer, String name, Map<String, String> params) {
        String param = referrer.getQueryParameter(name);
        if (!TextUtils.isEmpty(param)) {
            params.put(name, param);
        }
    }

}
