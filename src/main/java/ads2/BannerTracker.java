/*
 * Keeps one process-wide rewarded ad, obtained from RewardedAdManager for a given activity, and
 * forwards its lifecycle and reward events to an optional AdEventListener tagged with the
 * placement last passed to showAd. withAdUnitId only records an id, so attachActivity must follow
 * to load, whereas loadAd(String) records a new, non-empty id and loads at once with
 * AppContext.getActivity(). lastShownTime is non-zero only between a display and its dismissal,
 * which isAdReady uses to force a reload after 45 s. Load and display failures are retried on
 * AppContext's handler with exponential backoff.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import ads.RewardedAdManager;
import crypto.StringDecoder;

/**
 * Implementation class for rewarded ads
 */
public class BannerTracker {
    private static String logTag=StringDecoder.decodeString(new byte[]
            {

            }
        ,"");
    /**
     * Replaced on each loadRewardedAd that passes its checks; null until then, which isAdReady
     * treats as not ready.
     */
    private RewardedAdManager adInstance;
    private String adUnitId = "";
    private int retryAttempt = 0;
    /**
     * Set in onAdDisplayed, cleared to 0 in onAdHidden and after a forced reload in isAdReady.
     */
    private long lastShownTime = 0;
    private AdEventListener listener = null;
    private static final BannerTracker instance = new BannerTracker();
    /**
     * Static and public, so every reader shares it; set by showAd just before display and reported
     * by each listener callback.
     */
    public static String currentPlacement = "";

	
    /**
     *
     * private constructor
     *
     */
    private BannerTracker() {
        // private constructor
    }

    /**
     * static method get the instance
     * @return instance
     */
    public static BannerTracker getInstance() {
        return instance;
    }

    public BannerTracker setListener(AdEventListener listener){
        this.listener = listener;
        return this;
    }

    /**
     *
     * @param activity Activity context
     * @return instance of BannerTracker
     */
    public BannerTracker attachActivity(Activity activity){
        loadRewardedAd(activity);
        return this;
    }

    /**
     *
     * @param adUnitId : ad unit id
     * @return instance of BannerTracker
     */
    public BannerTracker withAdUnitId(String adUnitId){
        // Stores the id as given, including empty or unchanged values, and loads nothing.
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     *
     * @param adUnitId : ad unit id
     * @return instance of BannerTracker
     */
    public BannerTracker loadAd(String adUnitId){

        if(TextUtils.isEmpty(adUnitId)){
            StringDecoder.decodeString(new byte[]
                            {
                    
                            }
                    ,"");
            return this;
        }

        // Returns early for the stored id, so calling this after withAdUnitId with the same id
        // loads nothing.
        if(TextUtils.equals(adUnitId, this.adUnitId)){
            StringDecoder.decodeString(new byte[]
                            {
                    
                            }
                    ,"");
            return this;
        }

        this.adUnitId = adUnitId;
        StringDecoder.decodeString(new byte[]
                        {
                
                        }
                ,"");

        // If AppContext holds no live activity, loadRewardedAd logs and returns, so the id is kept
        // without an ad.
        loadRewardedAd(AppContext.getActivity());
        return this;
    }

    /**
     *
     * @param placement string
     * @return boolean if ads is ready
     */
    public boolean isAdReady(String placement){
        if(adInstance==null){
            return false;
        }

        if(adInstance.isReady()){
            return true;
        }

        // Covers an ad displayed but never reported hidden: displayed at t and checked not ready
        // at t + 50,000 ms, 50,000 exceeds 45,000, so the time is cleared and one reload is
        // requested; later checks skip this until the next display sets the time again.
        if(lastShownTime>0 && System.currentTimeMillis()-lastShownTime>45*1000){
            lastShownTime = 0;
            adInstance.loadAd();
        }
        // False is returned even when a reload was just requested; the placement argument does not
        // affect the result.
        return false;
    }


    /**
     * function to show ad: must be on UI threads
     * @param placement string
     */
    public void showAd(String placement){
        if(isAdReady(placement)){
            currentPlacement = placement;
            adInstance.showAd(placement);
        }
    }

    /**
     * function to loading rewarded ad from AppLovin
     * @param activity : activity context
     */
    private void loadRewardedAd(Activity activity) {
        // Any exception during setup or the first load is printed and swallowed, so callers get no
        // error back.
        try {
            if(TextUtils.isEmpty(adUnitId)){
                Log.e(logTag, StringDecoder.decodeString(new byte[]
                                {

                                }
                        ,""));
                return;
            }

            if(TextUtils.equals(adUnitId, StringDecoder.decodeString(new byte[]
                            {

                            }
                    ,""))){
                Log.e(logTag, StringDecoder.decodeString(new byte[]
                                {

                                }
                        ,""));
                return;
            }
            if(activity==null || activity.isFinishing()){
                Log.e(logTag, StringDecoder.decodeString(new byte[]
                                {
 
                                }
                        ,""));
                return;
            }
            // The listener below is set on whatever instance the manager returns for this id and
            // activity.
            adInstance = RewardedAdManager.getInstance(adUnitId, activity);
            adInstance.setRewardedListener(new MaxRewardedAdListener() {
                @Override
                public void onAdClicked(MaxAd maxAd) {
                    if(listener !=null){
                        listener.onAdClicked(currentPlacement);
                    }
                }
                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    Log.e(StringDecoder.decodeString(new byte[]
                                    {
  
                                    }
                            ,""), StringDecoder.decodeString(new byte[]
                                    {
     
                                    }
                            ,"")+maxError.getAdLoadFailureInfo());
                    // Retry loading the ad if there was an error while displaying it
                    scheduleRetry();
                }
                @Override
                public void onAdDisplayed(MaxAd ad) {
                    // Recorded before the listener runs, marking the display start for the 45 s
                    // check in isAdReady.
                    lastShownTime = System.currentTimeMillis();
                    if(listener !=null){
                        listener.onAdDisplayed(currentPlacement);
                    }
                    resetRetryCount();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Cleared on dismissal so isAdReady does not treat a closed ad as still
                    // showing.
                    lastShownTime = 0;
                    if(listener !=null){
                        listener.onAdHidden(currentPlacement);
                    }
                    resetRetryCount();

                    // Reload the ad
                    if(adInstance!=null){
                        adInstance.loadAd();
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    // Unlike display failures, load failures are also reported to the listener
                    // before the retry.
                    Log.e(StringDecoder.decodeString(new byte[]
                                    {
            
                                    }
                            ,""), StringDecoder.decodeString(new byte[]
                                    {
   
                                    }
                            ,"")+maxError.getMessage());
                    if(listener !=null){
                        listener.onAdLoadFailed(currentPlacement);
                    }
                    scheduleRetry();
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    if(listener !=null){
                        listener.onAdLoaded(currentPlacement);
                    }
                    resetRetryCount();
                }

                // Called when a rewarded ad displays a full screen video
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {

                }

                 // Called when a rewarded ad completes playing its full screen video
                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {

                }

                // the user can receive rewards as follows:
                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    // The only reward signal forwarded; video start and completion above are
                    // ignored.
                    if(listener !=null){
                        listener.onAdRewarded(currentPlacement);
                    }
                }
            });

            adInstance.loadAd();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
    /**
     * function to reset retry count
     */
    private void resetRetryCount() {
        retryAttempt = 0;
    }

    /**
     * function for ad loading failure and retry
     */
    private void scheduleRetry() {
        // With the exponent capped at 9, delays are 1 s, 2 s, 4 s and so on up to 512 s, and
        // retryAttempt then alternates between 9 and 10.
        if (retryAttempt > 9) {
            retryAttempt = 9;
        }

        long delayMillis = (long) (1000 *
            Math.pow(2, retryAttempt)); // Exponential backoff
        // The same retryRunnable is posted each time, and it reloads whichever adInstance is
        // current when it fires.
        AppContext.getHandler().postDelayed(
            retryRunnable, delayMillis);

        retryAttempt++;
    }
	
    /**
     * function to running the ad loading process
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if(adInstance!=null){
                adInstance.loadAd();
            }
        }
    };
}
