/*
 * Keeps one MaxRewardedAd wrapper per ad unit ID and relays the SDK's callbacks to app listeners
 * that can be set or swapped at any time. Every rewarded-ad and revenue callback is forwarded to
 * the matching app listener when one is set. The displayed, clicked, hidden, rewarded and
 * revenue-paid callbacks also call AdRevenueTracker.reportAdRevenue with the ad and two
 * StringDecoder results. Callers get an instance through getInstance, set listeners, call loadAd,
 * and show once isReady returns true.
 */
package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

import crypto.StringDecoder;

public class RewardedAdManager {
    /**
     * Cache keyed by ad unit ID and shared across the process; entries are never removed, so each
     * manager stays referenced for as long as the class is loaded.
     */
    private static final Map<String, RewardedAdManager> instances = new HashMap<>();

    private MaxRewardedAd rewardedAd;

    /**
     * Optional app callbacks; either may be null or replaced at any time, and each SDK callback
     * reads the current value when it fires.
     */
    private MaxRewardedAdListener rewardedListener;
    private MaxAdRevenueListener revenueListener;

    /**
     * Private so instances come only from getInstance; the SDK listeners are attached once here
     * and forward to whatever app listeners are set later.
     */
    private RewardedAdManager(String adUnitId, Activity activity) {
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);

        rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    // Events that arrive while no listener is set are not queued, so the app
                    // misses them; set the listener before loadAd to receive onAdLoaded.
                    if (rewardedListener != null) {
                        rewardedListener.onAdLoaded(maxAd);
                    }
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    if (rewardedListener != null) {
                        rewardedListener.onAdLoadFailed(s, maxError);
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    if (rewardedListener != null) {
                        rewardedListener.onAdDisplayed(maxAd);
                    }

                    // Reporting runs after the app listener returns, and it runs whether or not a
                    // listener is set.
                    AdRevenueTracker.reportAdRevenue(StringDecoder.decodeString(new byte[] {}, ""),
                            StringDecoder.decodeString(new byte[] {}, ""), maxAd);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                   if (rewardedListener != null) {
                       rewardedListener.onAdDisplayFailed(maxAd, maxError);
                   }
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    if (rewardedListener != null) {
                        rewardedListener.onAdClicked(maxAd);
                    }

                    AdRevenueTracker.reportAdRevenue(StringDecoder.decodeString(new byte[] {}, ""),
                            StringDecoder.decodeString(new byte[] {}, ""), maxAd);
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    if (rewardedListener != null) {
                        rewardedListener.onAdHidden(maxAd);
                    }

                    AdRevenueTracker.reportAdRevenue(StringDecoder.decodeString(new byte[] {}, ""),
                            StringDecoder.decodeString(new byte[] {}, ""), maxAd);
                }

                @Override
                public void onRewardedVideoStarted(MaxAd maxAd) {
                    if (rewardedListener != null) {
                        rewardedListener.onRewardedVideoStarted(maxAd);
                    }
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd maxAd) {
                    if (rewardedListener != null) {
                        rewardedListener.onRewardedVideoCompleted(maxAd);
                    }
                }

                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                    if (rewardedListener != null) {
                        rewardedListener.onUserRewarded(maxAd, maxReward);
                    }

                    AdRevenueTracker.reportAdRevenue(StringDecoder.decodeString(new byte[] {}, ""),
                            StringDecoder.decodeString(new byte[] {}, ""), maxAd);
                }
            });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(maxAd);
                }

                AdRevenueTracker.reportAdRevenue(StringDecoder.decodeString(new byte[] {}, ""),
                        StringDecoder.decodeString(new byte[] {}, ""), maxAd);
            }
        });
    }

    public void showAd() {
        rewardedAd.showAd();
    }

    /**
     * Returns the cached manager for adUnitId, creating it on first use. The activity matters only
     * on that first call; later calls that pass another Activity still get the original instance.
     */
    public static RewardedAdManager getInstance(String adUnitId, Activity activity) {
        RewardedAdManager rewardedAdManager = instances.get(adUnitId);

        if (rewardedAdManager == null) {
            rewardedAdManager = new RewardedAdManager(adUnitId, activity);

            instances.put(adUnitId, rewardedAdManager);
        }

        return rewardedAdManager;
    }

    public void loadAd() {
        rewardedAd.loadAd();
    }

    public void setRewardedListener(MaxRewardedAdListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return rewardedAd.isReady();
    }

    /**
     * Same as showAd() but passes a placement name through to the SDK along with the ad.
     */
    public void showAd(String placement) {
        rewardedAd.showAd(placement);
    }
}
