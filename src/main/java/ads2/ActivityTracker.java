/*
 * Keeps one process-wide interstitial ad, built by loadAd for a given activity, and reports its
 * lifecycle to an optional AdEventListener, tagging every callback with the placement last passed
 * to showAd. The ad unit id must be set first: withAdUnitId loads at once using
 * AppContext.getActivity(), while setAdUnitIdNoLoad only stores the id and needs a later
 * attachActivity to load. Failed loads and failed displays are retried on AppContext's handler
 * with exponential backoff, and retryAttempt is reset whenever an ad loads, is displayed or is
 * hidden.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import ads.InterstitialAdWrapper;
import crypto.StringDecoder;

public class ActivityTracker {
    // Shared instance of the ActivityTracker
    private static final ActivityTracker instance = new ActivityTracker();
    private static String logTag = StringDecoder.decodeString(new byte[]
            {

            }
            ,"");

    // Current ad placement
    public static String currentPlacement = "";

    // Timestamp of the last shown ad
    private long lastShownTime = 0;

    // Listener for ad events
    private AdEventListener listener = null;

    // Ad unit ID for the interstitial ad
    private String adUnitId = "";

    // Number of retry attempts for ad loading
    private int retryAttempt = 0;

    // Interstitial ad instance
    private InterstitialAdWrapper adInstance;

    private ActivityTracker() {
    }

    // Reset the retry attempt count
    private void resetRetryCount() {
        retryAttempt = 0;
    }

    // Get the shared instance of the ActivityTracker
    public static ActivityTracker getInstance() {
        return instance;
    }

    // Attach an activity to the ActivityTracker and load ads
    public ActivityTracker attachActivity(Activity activity) {
        // Needs a non-empty ad unit id set beforehand; without one, loadAd only logs an error and
        // no ad is created.
        loadAd(activity);
        return this;
    }

    /**
     * Milliseconds since the epoch, set when an ad is displayed and again when it is hidden; 0
     * until the first display.
     */
    public long getLastShownTime() {
        return lastShownTime;
    }

    public void showAd(String placement) {
        if (isAdReady(placement)) {
            // Stored before showing so that every listener callback raised by this display reports
            // this placement; the field is static and public, so any reader sees the same value.
            currentPlacement = placement;
            adInstance.showAdWithPlacement(placement);
        }
    }

    public void recordShownTime() {
        lastShownTime = new Date().getTime();
    }


    public ActivityTracker withAdUnitId(String adUnitId) {

        // An empty id leaves the current id and ad untouched and starts no load.
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decodeString(new byte[]
                            {
    
                            }
                    , "");
            return this;
        }

        // Passing the id already in use returns without reloading, so repeated calls do not
        // replace a loaded ad.
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decodeString(new byte[]
                            {
 
                            }
                    , "");
            return this;
        }

        this.adUnitId = adUnitId;
        StringDecoder.decodeString(new byte[]
                        {

                        }
                , "");

        // Uses whatever activity AppContext holds now; if it is null or finishing, loadAd logs and
        // returns, leaving the new id stored but no new ad.
        loadAd(AppContext.getActivity());
        return this;
    }

    // Check if an ad is ready to be shown
    public boolean isAdReady(String placement) {
        if (adInstance == null) {
            return false;
        }

        // The placement argument does not affect the result; only the current wrapper's readiness
        // counts, and false is returned until loadAd has created a wrapper.
        if (adInstance.isReady()) {
            return true;
        }

        return false;
    }

    // Set the listener for ad events
    public ActivityTracker setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    // Schedule a retry for ad loading
    private void scheduleRetry() {
        // Capping the exponent at 9 makes the delays 1 s, 2 s, 4 s and so on up to 512 s; past the
        // cap retryAttempt goes to 10 and is pulled back to 9 on the next call.
        if (retryAttempt > 9) {
            retryAttempt = 9;

        }

        long delayMillis = (long) (1000 *
                Math.pow(2, retryAttempt)); // Exponential backoff
        // The same retryRunnable is posted each time, so it reloads whichever wrapper adInstance
        // holds when it fires.
        AppContext.getHandler().postDelayed(
                retryRunnable, delayMillis);

        retryAttempt++;
    }

    // Runnable for scheduling ad loading retries
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (adInstance != null) {
                adInstance.loadAd();
            }
        }
    };

    /**
     * Unlike withAdUnitId, this replaces the id even when it is empty or unchanged, and never
     * starts a load.
     */
    public ActivityTracker setAdUnitIdNoLoad(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    // Load the interstitial ad
    private void loadAd(Activity activity) {

        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(logTag, StringDecoder.decodeString(new byte[]
                            {

                            }
                    , ""));
            return;
        }

        if (TextUtils.equals(adUnitId, StringDecoder.decodeString(new byte[]
                        {
                                
                        }
                , ""))) {
            Log.e(logTag, StringDecoder.decodeString(new byte[]
                            {

                            }
                    , ""));
            return;
        }

        if (activity == null || activity.isFinishing()) {
            Log.e(logTag, StringDecoder.decodeString(new byte[]
                            {

                            }
                    , ""));
            return;
        }

        // Each call that passes the checks builds a new wrapper and replaces the previous one; the
        // callbacks below read the adInstance field, so they act on whichever wrapper is current.
        adInstance = new InterstitialAdWrapper(adUnitId, activity);
        adInstance.setAdListener(new MaxAdListener() {

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdClicked(currentPlacement);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // Display failures are not passed to the listener; they only log and schedule a
                // reload.
                Log.e(StringDecoder.decodeString(new byte[]
                                {

                                }
                        , ""), StringDecoder.decodeString(new byte[]
                                {

                                }
                        , "") + maxError.getAdLoadFailureInfo());
                // Retry loading the ad if there was an error while displaying it
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed(currentPlacement);
                }

                recordShownTime();
                resetRetryCount();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                resetRetryCount();

                // Reload the ad
                if (adInstance != null) {
                    adInstance.loadAd();
                }

                if (listener != null) {
                    listener.onAdHidden(currentPlacement);
                }
                // Recording again on hide leaves lastShownTime at the moment the ad was dismissed
                // rather than when it appeared.
                recordShownTime();
            }

            // Called when an ad fails to load
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Log.e(StringDecoder.decodeString(new byte[]
                                {

                                }
                        , ""), StringDecoder.decodeString(new byte[]
                                {

                                }
                        , "") + maxError.getAdLoadFailureInfo());
                if (listener != null) {
                    listener.onAdLoadFailed(currentPlacement);
                }
                // Reload the ad after a delay
                scheduleRetry();
            }

            // Called when an ad is loaded
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdLoaded(currentPlacement);
                }
                // A successful load resets the backoff, so a later failure starts again from the 1
                // s delay.
                resetRetryCount();
            }
        });

        adInstance.loadAd();
    }
}
