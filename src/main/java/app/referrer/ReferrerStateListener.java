/*
 * Receives connection results from the install referrer client for one InstallReferrerTracker and
 * context. A successful setup reads the referrer details and hands a non-empty referrer to the
 * tracker. A disconnect triggers reconnects, first immediate and then delayed through a reused
 * RetryRunnable on the tracker's handler. Retries are counted in the tracker's static state.
 */
package app.referrer;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import crypto.StringDecoder;

class ReferrerStateListener implements InstallReferrerStateListener {



    final InstallReferrerTracker tracker;
    final Context context;

    ReferrerStateListener(InstallReferrerTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    /**
     * Only OK reads details; the unsupported and unavailable codes do nothing beyond ending the
     * connection, and this path schedules no retry.
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                StringDecoder.decodeString(new byte[]{}, "");
                StringDecoder.decodeString(new byte[]{}, "");
                try {
                    ReferrerDetails response = tracker.referrerClient.getInstallReferrer();
                    // Details count only when an install-begin or click timestamp is positive;
                    // otherwise the referrer is ignored.
                    if (response.getInstallBeginTimestampSeconds() > 0
                            || response.getReferrerClickTimestampSeconds() > 0){
                        String referrer = response.getInstallReferrer();
                        StringDecoder.decodeString(new byte[]{}, "");
                        String prefixedReferrer = StringDecoder.decodeString(new byte[]{}, "") + referrer;
                        if (!TextUtils.isEmpty(referrer)) {
                            tracker.handleReferrer(context.getApplicationContext(), referrer);
                            // Set only after a non-empty referrer was handled, which ends all
                            // later retry attempts.
                            InstallReferrerTracker.referrerHandled = true;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                StringDecoder.decodeString(new byte[]{},"");
                StringDecoder.decodeString(new byte[]{},"");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                StringDecoder.decodeString(new byte[]{},"");
                StringDecoder.decodeString(new byte[]{},"");
                break;
        }
        // Every setup result ends the connection, whether or not a referrer was read.
        if (tracker.referrerClient != null){
            tracker.referrerClient.endConnection();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        StringDecoder.decodeString(new byte[]{},"");
        StringDecoder.decodeString(new byte[]{},"");
        if(tracker.referrerClient != null){
            tracker.referrerClient.endConnection();
        }



        // Counts 0 to 99 reconnect at once; after that each disconnect bumps the count and posts a
        // delayed retry, until the count reaches 120 and retrying stops.
        if(!InstallReferrerTracker.referrerHandled && InstallReferrerTracker.retryCount<100)
        {
            InstallReferrerTracker.retryCount = InstallReferrerTracker.retryCount + 1;
            tracker.connectToInstallReferrer(this.context.getApplicationContext());
        }
        else if (!InstallReferrerTracker.referrerHandled)
        {
            InstallReferrerTracker.retryCount = InstallReferrerTracker.retryCount + 1;
            if(InstallReferrerTracker.retryCount >= 120){
                if (tracker.retryRunnable!=null) {
                    // Cancels any delayed retry still queued, so no further connection attempts
                    // run.
                    InstallReferrerTracker.mainHandler.removeCallbacks(tracker.retryRunnable);
                    tracker.retryRunnable = null;
                }
                return;
            }

            // One runnable is created and reused, so removeCallbacks can cancel it by identity.
            if(tracker.retryRunnable == null){
                tracker.retryRunnable = new RetryRunnable(this);
            }

            // 3 * 60000 ms is a three-minute delay before the next connection attempt.
            InstallReferrerTracker.mainHandler.postDelayed(tracker.retryRunnable, 3 * 60000);
        }


    }
}
