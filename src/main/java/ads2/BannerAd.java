/*
 * Keeps one banner view for the app, built from the current ad unit id and the attached activity.
 * Its load, display, click and hide events go to one AdEventListener with an empty placement.
 * attachBanner stores the activity and container, builds and loads the wrapper, and measures the
 * banner size. showBanner then adds the view to the container or content view and starts auto
 * refresh. A failed load sets a flag that makes the next showBanner rebuild instead of show, and a
 * new ad unit id triggers a rebuild through refreshBanner.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import ads.BannerAdWrapper;
import crypto.StringDecoder;

/**
 * 横幅广告管理类
 * The class provides a singleton for managing banner ads.
 * This can be accessed via the {@link #getInstance()} method.
 */
public class BannerAd {
    private static String TAG2 = StringDecoder.decode(new byte[]{}, "");
    private static final BannerAd INSTANCE = new BannerAd();
    /**
     * Static, unlike the other fields; refreshBanner sets it back to null so that createBannerAd
     * will build a new wrapper.
     */
    private static BannerAdWrapper bannerAd;

    private Activity activity = null;

    private ViewGroup container = null;

    private AdEventListener listener = null;

    private int screenWidth;

    private int bannerHeight;

    private String adUnitId = "";

    /**
     * Set when the wrapper reports a load failure and cleared each time createBannerAd passes its
     * checks; showBanner reads it.
     */
    private boolean loadFailed = false;

    private BannerAd() {
    }

    public static BannerAd getInstance() {
        return INSTANCE;
    }

    /**
     * @return true if an activity has been set, false otherwise.
     */
    private boolean isActivityAttached() {
        return this.activity != null;
    }

    /**
     * Creates a banner ad view and loads an ad.
     */
    private void createBannerAd() {
        // Each of three cases logs and returns without building anything: an empty id, an id equal
        // to the decoded constant, or an activity that is missing or finishing.
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG2, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG2, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            // Cleared before the existing-wrapper check, so a call made while a wrapper is alive
            // clears the flag without reloading.
            loadFailed = false;
            if (bannerAd != null) {
                return;
            }
            bannerAd = new BannerAdWrapper(adUnitId, activity);
            bannerAd.setAdViewListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    // Each forwarded event passes an empty placement and is dropped when no
                    // listener is set.
                    if (null != listener) {
                        listener.onAdLoaded("");
                    }
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    // Recorded so that the next showBanner calls refreshBanner instead of
                    // attaching a view that has no ad.
                    loadFailed = true;
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                    if (null != listener) {
                        listener.onAdLoadFailed("");
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    if (null != listener) {
                        listener.onAdDisplayed("");
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (null != listener) {
                        listener.onAdClicked("");
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    if (null != listener) {
                        listener.onAdHidden("");
                    }
                }
            });
            bannerAd.loadAd();
        } else {
            Log.e(TAG2, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Ignores ids that are empty or unchanged. A new id is stored at once, but the rebuild is
     * posted to the handler from AppContext.getHandler, so it runs after this call returns.
     */
    public BannerAd updateAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{}, "");
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                refreshBanner();
            }
        });
        return this;
    }

    /**
     * Stores any value without checks and without rebuilding; it is used the next time
     * createBannerAd runs.
     */
    public BannerAd setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * @param act Sets the activity required for the banner ad.
     */
    public void attachBanner(Activity act, ViewGroup contain) {
        // act must not be null: createBannerAd would only log, but the width lookup below
        // dereferences it.
        this.activity = act;
        this.container = contain;
        // Create the banner
        this.createBannerAd();
        // The height is the width divided by 6.4 and truncated, so a 1080 px wide screen gives 168
        // px. showBanner uses both values as the layout size.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // XXX: 自适应屏幕高度
        bannerHeight = (int) (screenWidth / 6.4f);
    }

    /**
     * Displays the banner ad.
     */
    public void showBanner(int position) {
        // After a failed load, this call rebuilds and reloads the wrapper and shows nothing.
        if (loadFailed) {
            this.refreshBanner();
            return;
        }
        if (null != bannerAd && this.isActivityAttached()) {
            // A view that already has a parent is left as it is, so repeated calls neither add it
            // twice nor restart auto refresh.
            if (null != bannerAd.getAdView().getParent()) return;
            if (container != null) {
                // A FrameLayout container gets bottom gravity and a RelativeLayout gets
                // ALIGN_PARENT_BOTTOM. Any other container type, or no container, falls back to
                // the activity's content view, centred at the bottom.
                if (container instanceof FrameLayout) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout
                            .LayoutParams(screenWidth, bannerHeight, Gravity.BOTTOM);
                    container.addView(bannerAd.getAdView(), layoutParams);
                } else if (container instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                            .LayoutParams(screenWidth, bannerHeight);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    container.addView(bannerAd.getAdView(), layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout
                            .LayoutParams(screenWidth, bannerHeight);
                    layoutParams.bottomMargin = 0;
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;//底部+居中
                    this.activity.addContentView(bannerAd.getAdView(), layoutParams);
                }
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout
                        .LayoutParams(screenWidth, bannerHeight);
                layoutParams.bottomMargin = 0;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                this.activity.addContentView(bannerAd.getAdView(), layoutParams);
            }
            bannerAd.startAutoRefresh();
        }
    }

    /**
     * Destroys and forgets the current wrapper. A new one is created only if an activity is
     * attached; otherwise bannerAd stays null until attachBanner runs.
     */
    public void refreshBanner() {
        if (null != bannerAd) bannerAd.destroy();
        bannerAd = null;
        if (isActivityAttached()) createBannerAd();
    }

    /**
     * @param listener sets a listener on banner events.
     * @return {@see BannerAd} instance.
     */
    public BannerAd setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }
}
