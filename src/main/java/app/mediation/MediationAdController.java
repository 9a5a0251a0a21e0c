/*
 * Singleton that connects the app's rewarded, interstitial and banner ads to the TaskManager
 * queues and BannerAd. It forwards SDK callbacks to three caller-supplied MediationListeners and
 * reports events as JSON through TrackingFacade. A rewarded request prefers the primary queue.
 * When that queue has nothing active for the slot, it falls back to the secondary queue and sets
 * rewardPending, so the secondary hidden callback reports a reward. The apply* methods accept JSON
 * configs, and each takes effect only until its first successful load. init must run before any
 * SDK callbacks can reach the listeners.
 */
package app.mediation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import ads2.ActivityTracker;
import ads2.AdEventListener;
import ads2.BannerAd;
import ads2.BannerTracker;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.appsflyer.AppLog;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import crypto.StringDecoder;
import app.device.TrackingFacade;
import ads.AdCallback;
import ads.AdEvent;
import ads.Item;
import ads.ItemListener;
import listener.MediationListener;

public class MediationAdController {

    private final static MediationAdController INSTANCE = new MediationAdController();

    public static MediationAdController getInstance() {
        return INSTANCE;
    }

    private static String TAG = "";
    /**
     * Each of these three flags is set only when its config's primary array is non-empty and
     * loaded. A config without that array, or one that fails to parse, leaves the flag false and
     * can be retried.
     */
    private boolean sdkPriorityLoaded = false;
    private boolean iconConfigLoaded = false;
    private boolean interstitialConfigLoaded = false;
    /**
     * Set when a rewarded request falls back to secondary items and cleared only by
     * showInterstitial. Until then, every secondary hidden event also reports a reward.
     */
    private boolean rewardPending = false;
    private MediationListener bannerListener = null;
    private MediationListener interstitialListener = null;
    private MediationListener rewardListener = null;
    /**
     * Epoch milliseconds of the last secondary-queue display or hide; 0 until the first one.
     */
    private long lastShownTime = 0;
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private MediationAdController() {
    }

    public void destroyBanner() {
        BannerAd.getInstance().refreshBanner();
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    /**
     * True if either the primary or the secondary queue has an active item for this slot.
     */
    public boolean isAdReady(String msg) {
        return TaskManager.getInstance().hasActiveItems(msg) || isInterstitialReady(msg);
    }

    public void showInterstitial(String msg) {
        // Cleared before dispatching, so secondary callbacks for this show are reported as a plain
        // interstitial rather than a reward.
        rewardPending = false;
        TaskManager.getInstance().dispatchSecondaryItems(msg);
    }

    public void logAdRequest(String msg) {
        logEvent(StringDecoder.decode(new byte[]{}, ""), null, null, msg);
    }

    public void requestRewardedAd(String msg) {
        logEvent(StringDecoder.decode(new byte[]{}, ""), null, null, msg);
        // The primary queue is preferred; the secondary queue is used only when the primary has
        // nothing active for the slot.
        if (TaskManager.getInstance().hasActiveItems(msg)) {
            TaskManager.getInstance().dispatchItems(msg);
        } else {
            rewardPending = true;
            TaskManager.getInstance().dispatchSecondaryItems(msg);
        }
    }

    public void logSimpleEvent(String msg) {
        logEvent(StringDecoder.decode(new byte[]{}, ""), null, null, msg);
    }
    public void setBannerPosition(int pos) {
        BannerAd.getInstance().showBanner(pos); }


    public void setBannerListener(MediationListener listener) {
        this.bannerListener = listener;
    }

    /**
     * Ignores empty input and any call after a successful load. It acts only when the misc-ads
     * feature flag is on and the expected array is present and non-empty. Parse errors are
     * swallowed, leaving the flag false.
     */
    public void applyIconConfig(String s) {
        StringDecoder.decode(new byte[]{}, "");
        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + s);
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (iconConfigLoaded) {
            return;
        }
        try {
            JSONObject json = new JSONObject(s);
            if (com.appsflyer.FeatureFlags.isMiscAdsEnabled()) {
                if (json.has(StringDecoder.decode(new byte[]{}, ""))) {
                    JSONArray arr1 = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                    if (arr1 != null && arr1.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        MediationMiscSdk.setIconAdConfig(arr1);
                        iconConfigLoaded = true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void setInterstitialListener(MediationListener listener) {
        this.interstitialListener = listener;
    }

    public boolean isInterstitialReady(String msg) {
        return TaskManager.getInstance().hasActiveSecondaryItems(msg);
    }

    /**
     * Both keys must exist before anything is applied. The first array loads primary TaskManager
     * items and sets the one-time flag. The second array goes to MediationMiscSdk on its own, so
     * it can be applied even when the first array is empty.
     */
    public void applySdkPriority(String s) {
        StringDecoder.decode(new byte[]{}, "");
        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + s);
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (sdkPriorityLoaded) {
            return;
        }
        try {
            JSONObject json = new JSONObject(s);
            if (com.appsflyer.FeatureFlags.isMiscAdsEnabled()) {
                if (json.has(StringDecoder.decode(new byte[]{}, "")) && json.has(StringDecoder.decode(new byte[]{}, ""))) {
                    JSONArray arr1 = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                    JSONArray arr2 = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                    if (arr1 != null && arr1.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        TaskManager.getInstance().loadItems(arr1);
                        sdkPriorityLoaded = true;
                    }
                    if (arr2 != null && arr2.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        MediationMiscSdk.setSdkPriority(arr2);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void setRewardListener(MediationListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Same pattern as applySdkPriority, but the first array fills the secondary TaskManager queue
     * and the second sets the interstitial priority in MediationMiscSdk.
     */
    public void applyInterstitialPriority(String s) {
        StringDecoder.decode(new byte[]{}, "");
        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + s);
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (interstitialConfigLoaded) {
            return;
        }
        try {
            JSONObject json = new JSONObject(s);
            if (com.appsflyer.FeatureFlags.isMiscAdsEnabled()) {
                if (json.has(StringDecoder.decode(new byte[]{}, "")) && json.has(StringDecoder.decode(new byte[]{}, ""))) {
                    JSONArray arr1 = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                    JSONArray arr2 = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                    if (arr1 != null && arr1.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        TaskManager.getInstance().loadSecondaryItems(arr1);
                        interstitialConfigLoaded = true;
                    }
                    if (arr2 != null && arr2.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        MediationMiscSdk.setAdsInterstitialPriority(arr2);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same routing as requestRewardedAd, without logging the request first.
     */
    public void showRewarded(String msg) {
        if (TaskManager.getInstance().hasActiveItems(msg)) {
            TaskManager.getInstance().dispatchItems(msg);
        } else {
            rewardPending = true;
            TaskManager.getInstance().dispatchSecondaryItems(msg);
        }
    }


    /**
     * Builds a nested event. The outer object has a fixed pair plus a params object. The message
     * is always put in params, while name, channel and slot are added only when non-empty.
     * Failures are printed and do not reach callers.
     */
    private void logEvent(String msg, String name, String channel, String slot) {
        try {
            JSONObject evt = new JSONObject();
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(new byte[]{}, ""), msg);
            if (!TextUtils.isEmpty(name)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), name);
            }
            if (!TextUtils.isEmpty(channel)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), channel);
            }
            if (!TextUtils.isEmpty(slot)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), slot);
            }
            evt.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            evt.put(StringDecoder.decode(new byte[]{}, ""), params);
            TrackingFacade.trackJsonEvent(StringDecoder.decode(new byte[]{}, ""), evt);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registration order is rewarded, then interstitial, then banner. Listener fields are read
     * when callbacks fire, so the set*Listener calls may come before or after init.
     */
    public void init(Activity proxyActivity, ViewGroup parent) {
        com.appsflyer.AdHub.setActivity(proxyActivity);
        registerRewardedCallbacks(proxyActivity);
        registerInterstitialCallbacks(proxyActivity);
        registerBannerCallbacks(proxyActivity, parent);
    }
    private void updateLastShownTime() {
        lastShownTime = new Date().getTime();
    }

    private void registerInterstitialCallbacks(Activity activity) {
        ActivityTracker.getInstance().attachActivity(activity);
        TaskManager.getInstance().setSecondaryListener(new AdCallback() {
            @Override
            public void onHidden(AdEvent item) {
                // A pending reward fires onAdRewarded and then onAdHidden on the reward listener.
                // The interstitial listener below still gets its own onAdHidden for the same
                // event.
                if (rewardPending) {
                    logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), item.getChannel(), item.getSlot());
                    if (rewardListener != null) {
                        rewardListener.onAdRewarded(item.getSlot());
                        rewardListener.onAdHidden(item.getSlot());
                    }
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdHidden(item.getSlot());
                }
                // Both display and hide refresh lastShownTime; primary-queue hides record time on
                // ActivityTracker instead.
                updateLastShownTime();
            }

            @Override
            public void onDisplayed(AdEvent item) {
                if (rewardPending) {
                    logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), item.getChannel(), item.getSlot());
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdDisplayed(item.getSlot());
                }
                updateLastShownTime();
            }

            @Override
            public void onClicked(AdEvent item) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClicked(item.getSlot());
                }
            }
        });
    }

    private void registerRewardedCallbacks(Activity activity) {
        BannerTracker.getInstance().attachActivity(activity);
        TaskManager.getInstance().setItemListener(new ItemListener() {
            @Override
            public void onClicked(Item item) {
                if (rewardListener != null) {
                    rewardListener.onAdClicked(item.getSlot());
                }
            }

            @Override
            public void onRewarded(Item item) {
                // Primary-queue rewards are always logged, even when no reward listener is set.
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), item.getChannel(), item.getSlot());
                if (rewardListener != null) {
                    rewardListener.onAdRewarded(item.getSlot());
                }
            }

            @Override
            public void onDisplayed(Item item) {
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), item.getChannel(), item.getSlot());
                if (rewardListener != null) {
                    rewardListener.onAdDisplayed(item.getSlot());
                }
            }

            @Override
            public void onHidden(Item item) {
                if (rewardListener != null) {
                    rewardListener.onAdHidden(item.getSlot());
                }
                // Recorded after notifying the listener, and regardless of whether a listener
                // exists.
                ActivityTracker.getInstance().recordShownTime();
            }
        });
    }

    private void registerBannerCallbacks(Activity activity, ViewGroup container) {
        // Each of the six banner events is forwarded unchanged to bannerListener when one is set.
        // The listener is installed before attachBanner places the banner into the container.
        BannerAd.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoadFailed(String msg) {
                if (bannerListener != null) {
                    bannerListener.onAdLoadFailed(msg);
                }
            }

            @Override
            public void onAdDisplayed(String msg) {
                if (bannerListener != null) {
                    bannerListener.onAdDisplayed(msg);
                }
            }

            @Override
            public void onAdHidden(String msg) {
                if (bannerListener != null) {
                    bannerListener.onAdHidden(msg);
                }
            }

            @Override
            public void onAdClicked(String msg) {
                if (bannerListener != null) {
                    bannerListener.onAdClicked(msg);
                }
            }

            @Override
            public void onAdLoaded(String msg) {
                if (bannerListener != null) {
                    bannerListener.onAdLoaded(msg);
                }
            }

            @Override
            public void onAdRewarded(String msg) {
                if (bannerListener != null) {
                    bannerListener.onAdRewarded(msg);
                }
            }
        }).attachBanner(activity, container);
    }
}
