/*
 * Routes the app's ad calls to one of three back ends, with most calls passing their JSON string
 * through untouched. Banner, interstitial and rewarded calls go to MediationAdController, and icon
 * slot calls go to app.ads.AdManager. The extra icon and interactive calls go to MediationMiscSdk,
 * but only while FeatureFlags.isMiscAdsEnabled is true. Setup has two entry points: init with the
 * Application reads the stored attribute map, starts AdHub and the mediation helpers, and can
 * start the gold source SDK. attachActivity binds the controller to an activity and its view
 * container and records an app open.
 */
package ads2;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.appsflyer.netopt.netopt.listener.NetOptListener;
import com.ironsource.conf.DebugSettings;
import com.ironsource.gold.GoldSourceVersionF;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.ads.AdListener;
import app.config.ConfigStore;
import app.mediation.AnalyticsTracker;
import app.mediation.MediationAdController;
import app.mediation.TaskManager;
import listener.MediationListener;
import crypto.StringDecoder;
import gspace.GSpaceListener;

/**
 * 广告外观类，统一所有广告功能。
 * 单例模式。
 */
public class AdFacade {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private final static AdFacade INSTANCE = new AdFacade();

    private boolean initialized = false;

    private AdFacade() {
    }

    public static AdFacade getInstance() {
        return INSTANCE;
    }

    /**
     * Turns a flat JSON object into a string map and returns null when the input is null or empty.
     * Keys that are empty are skipped, as are entries whose value equals the string returned by
     * StringDecoder.decode. Any exception while parsing makes the whole result null rather than a
     * partial map.
     */
    private Map<String, String> parseMap(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return null;
        try {
            JSONObject jo = new JSONObject(jsonString);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> it = jo.keys(); it.hasNext(); ) {
                String key = it.next();
                if (TextUtils.isEmpty(key)) continue;
                String value = jo.has(key) ? jo.getString(key) : "";
                if (TextUtils.equals(value, StringDecoder.decode(new byte[]{}, ""))) {
                    continue;
                }
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void applySdkPriority(String jsonString){
      MediationAdController.getInstance().applySdkPriority(jsonString);
    }

    public void setAdLayout(int align) {
        MediationAdController.getInstance().setBannerPosition(align);
    }

    public void logSimpleEvent(String jsonString) {
        MediationAdController.getInstance().logSimpleEvent(jsonString);
    }

    // 销毁广告
    public void destroyAds() {
        MediationAdController.getInstance().destroyBanner();
    }

    public void setGSpaceListener(GSpaceListener listener) {
        // Every misc SDK method below starts with this gate. With the flag off, the call does
        // nothing and the readiness queries return false.
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return;
        MediationMiscSdk.setGSpaceListener(listener);
    }

    public void consumeOkSpinOrder(String jsonString) {
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return;
        MediationMiscSdk.okSpinConsumeGSpaceOrder(jsonString);
    }

    public void loadOkSpinIcon(String jsonString) {
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return;
        MediationMiscSdk.okSpinLoadIconAd(jsonString);
    }

    public void showOkSpinIcon(String jsonString, int width, int height, int left, int top) {
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return;
        MediationMiscSdk.okSpinShowIconAd(jsonString, width, height, left, top);
    }

    public void hideOkSpinIcon(String jsonString) {
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return;
        MediationMiscSdk.okSpinHideIconAd(jsonString);
    }

    public void openOkSpinInteractive(String jsonString) {
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return;
        MediationMiscSdk.okSpinOpenInteractive(jsonString);
    }

    public boolean isOkSpinIconReady(String jsonString) {
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return false;
        return MediationMiscSdk.okSpinIsIconReady(jsonString);
    }

    public boolean isOkSpinInteractiveReady(String jsonString) {
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return false;
        return MediationMiscSdk.okSpinIsInteractiveReady(jsonString);
    }

    public void showAdFlyIcon(String jsonString, int width, int height, int left, int top, boolean moveType) {
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return;
        MediationMiscSdk.adFlyShowIconAd(jsonString, width, height, left, top, moveType);
    }

    public void hideAdFlyIcon(String jsonString) {
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return;
        MediationMiscSdk.adFlyHideIconAd(jsonString);
    }

    public boolean isInterstitialReady(String jsonString) {
        return MediationAdController.getInstance().isInterstitialReady(jsonString);
    }

    public void showCashCatIcon(String jsonString, int width, int height, int left, int top) {
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return;
        MediationMiscSdk.cashCatShowIconAd(jsonString, width, height, left, top);
    }

    public void hideCashCatIcon(String jsonString) {
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return;
        MediationMiscSdk.cashCatHideIconAd(jsonString);
    }

    public boolean isAdReady(String jsonString) {
        return MediationAdController.getInstance().isAdReady(jsonString);
    }

    public void showFlatAdsIcon(String jsonString, int width, int height, int left, int top) {
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return;
        MediationMiscSdk.flatAdsShowIconAd(jsonString, width, height, left, top);
    }

    public void hideFlatAdsIcon(String jsonString) {
        if (!com.appsflyer.FeatureFlags.isMiscAdsEnabled()) return;
        MediationMiscSdk.flatAdsHideIconAd(jsonString);
    }

    public void logAdRequest(String jsonString) {
        MediationAdController.getInstance().logAdRequest(jsonString);
    }

    public void showInterstitial(String jsonString) {
        MediationAdController.getInstance().showInterstitial(jsonString);
    }

    public void requestRewardedAd(String jsonString) {
        MediationAdController.getInstance().requestRewardedAd(jsonString);
    }

    public void applyIconConfig(String jsonString) {
        MediationAdController.getInstance().applyIconConfig(jsonString);
    }

    public void applyInterstitialPriority(String jsonString) {
        MediationAdController.getInstance().applyInterstitialPriority(jsonString);
    }

    /**
     * The icon slot methods below go to app.ads.AdManager instead of the mediation controller, and
     * this listener is registered there.
     */
    public void setVcListener(AdListener listener) {
        app.ads.AdManager.getInstance().setListener(listener);
    }

    /**
     * The only AdManager call here that passes an activity, which placeIcon takes along with the
     * JSON and the size and position in pixels.
     */
    public void showVcPanel(Activity activity, String jsonString, int width, int height, int left, int top) {
        app.ads.AdManager.getInstance().placeIcon(activity, jsonString, width, height, left, top);
    }

    public void removeIcon(String jsonString) {
        app.ads.AdManager.getInstance().removeSlot(jsonString);
    }

    public void hideIcon(String jsonString) {
        app.ads.AdManager.getInstance().hideSlot(jsonString);
    }

    public void loadIconConfig(String jsonString) {
        app.ads.AdManager.getInstance().loadConfig(jsonString);
    }

    public void showIcon(String jsonString) {
        app.ads.AdManager.getInstance().showSlot(jsonString);
    }

    /**
     * AdHub and mediation start only when ConfigStore returns a non-null attribute map; otherwise
     * an error is logged and that part is skipped. The gold source block after it runs either way,
     * and its exceptions are caught and printed, so they never leave init.
     */
    public void init(Application application) {
        Map<String, String> map = ConfigStore.getInstance().getAttributes();
        if (map != null) {
            // Read once so that AdHub.init and the listener registration below agree on the same
            // value.
            boolean enableNetOpt = com.appsflyer.FeatureFlags.isNetOptEnabled();
            com.appsflyer.AdHub.init(application, map, enableNetOpt);
            initMediation(application, map);
            // Registered only when net optimisation is enabled. The callback posts the new state
            // onto the handler from AppContext.getHandler, so AdHub.onNetOptChanged runs on that
            // handler's thread rather than the caller's. A failure to post is caught and printed.
            if(enableNetOpt) NetOptCtrl.getInstance().setNetOptListener(new NetOptListener() {
                @Override
                public void a(final boolean optimized) {
                    try{
                        AppContext.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                com.appsflyer.AdHub.onNetOptChanged(optimized);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }

        try {
            if (com.appsflyer.FeatureFlags.isGoldSourceEnabled()) {
                // Settings are built with assets dex enabled and device package checks disabled
                // before initialize receives the app key from FeatureFlags.
                DebugSettings settings = DebugSettings.builder()
                        .setAssetsDex(true)
                        .setDevicePkgsDisable(true).build();
                GoldSourceVersionF.getInstance()
                        .setDebugSettings(settings)
                        .initialize(StringDecoder.decode(new byte[]{}, ""), com.appsflyer.FeatureFlags.getAppKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds MediationAdController to the activity and the given container. When the flag is on, it
     * then runs the activity-level misc SDK init, which is separate from the application-level one
     * in initMediation. Last, it records an app open with AnalyticsTracker.
     */
    public void attachActivity(final Activity activity, final ViewGroup container) {
        MediationAdController.getInstance().init(activity, container);
        if (com.appsflyer.FeatureFlags.isMiscAdsEnabled()) {
            MediationMiscSdk.init(activity);
        }
        AnalyticsTracker.getInstance().trackAppOpen();
    }

    /**
     * Starts Firebase analytics and resets TaskManager before any ad SDK starts. The misc SDK
     * receives the same attribute map plus the debuggable flag from AppGlobals.
     */
    private void initMediation(Application application, Map<String, String> map) {
        AnalyticsTracker.getInstance().initFirebase();
        TaskManager.getInstance().reset();
        if (com.appsflyer.FeatureFlags.isMiscAdsEnabled()) {
            MediationMiscSdk.init(application, map, com.appsflyer.AppGlobals.isDebuggable());
        }
        // The app-open ad manager is initialised only when the network reported by AdHub equals
        // the decoded constant; every other network skips it.
        String mediationSdk = com.appsflyer.AdHub.getAdNetwork();
        if (TextUtils.equals(mediationSdk, StringDecoder.decode(new byte[]{}, ""))) {
            StringDecoder.decode(new byte[]{}, "");
            com.appsflyer.ad.ctrl.admob.AdmobAppOpenAdManager.getInstance().init(application, map);
        } else {
            StringDecoder.decode(new byte[]{}, "");
        }
    }

    public void setBannerListener(MediationListener listener) {
        MediationAdController.getInstance().setBannerListener(listener);
    }

    public void setRewardListener(MediationListener listener) {
        MediationAdController.getInstance().setRewardListener(listener);
    }

    public void setInterstitialListener(MediationListener listener) {
        MediationAdController.getInstance().setInterstitialListener(listener);
    }

    public void showRewarded(String jsonString) {
        MediationAdController.getInstance().showRewarded(jsonString);
    }

}
