/*
 * Wraps one AppLovin MAX banner view so the app can attach it to a layout, load it and tear it
 * down. Every callback is passed on to optional outside listeners, and display, click and
 * paid-revenue events are also reported to AdRevenueTracker. The internal listeners are installed
 * once in the constructor and read the outside listener fields when each callback fires, so
 * setAdViewListener and setRevenueListener may be called before or after loadAd. Auto refresh
 * follows attachment: a load stops it while the view has no parent and restarts it once the view
 * is attached again.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import crypto.StringDecoder;

public class BannerAdWrapper {
    private MaxAdView adView = null;
    private MaxAdViewAdListener adViewListener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Mirrors the last start or stop call made through this wrapper. It starts as true, so refresh
     * is only restarted after a stop.
     */
    private boolean autoRefreshEnabled = true;
    public BannerAdWrapper(String adUnitId, Activity activity) {
        this.adView = new MaxAdView(adUnitId, activity);
        this.adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // A banner that loads while detached has its refresh stopped. A later load after
                // the view is attached sees autoRefreshEnabled as false and restarts it.
                if (!isAttached()) {
                    stopAutoRefresh();
                } else if (!autoRefreshEnabled) {
                    startAutoRefresh();
                }

                if (adViewListener != null) {
                    adViewListener.onAdLoaded(maxAd);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // The outside listener runs before the report, so an exception thrown there skips
                // the revenue report. The same order holds for clicks and paid revenue.
                if (adViewListener != null) {
                    adViewListener.onAdDisplayed(maxAd);
                }
                AdRevenueTracker.reportAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (adViewListener != null) {
                    adViewListener.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (adViewListener != null) {
                    adViewListener.onAdClicked(maxAd);
                }
                AdRevenueTracker.reportAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), maxAd);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (adViewListener != null) {
                    adViewListener.onAdLoadFailed(s, maxError);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if (adViewListener != null) {
                    adViewListener.onAdDisplayFailed(maxAd, maxError);
                }
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
                if (adViewListener != null) {
                    adViewListener.onAdExpanded(maxAd);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                if (adViewListener != null) {
                    adViewListener.onAdCollapsed(maxAd);
                }
            }
        });

        this.adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(maxAd);
                }
                AdRevenueTracker.reportAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), maxAd);
            }
        });
    }

    public void setAdViewListener(MaxAdViewAdListener listener) {
        this.adViewListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public View getAdView() {
        return this.adView;
    }

    public void startAutoRefresh() {
        if (this.adView != null) {
            this.adView.startAutoRefresh();
            this.autoRefreshEnabled = true;
        }
    }

    public void stopAutoRefresh() {
        if (this.adView != null) {
            this.adView.stopAutoRefresh();
            this.autoRefreshEnabled = false;
        }
    }

    public void release() {
    }

    public void loadAd() {
        if (this.adView != null) {
            this.adView.loadAd();
        }
    }

    public void destroy() {
        // Order: stop refresh, detach the view from its parent, then destroy the MAX view.
        stopAutoRefresh();

        if (this.adView != null) {
            try {
                // The parent is cast to ViewGroup. Any exception here is swallowed so that destroy
                // below still runs.
                if (this.adView.getParent() != null) {
                    ((ViewGroup) this.adView.getParent()).removeView(this.adView);
                }
            } catch (Exception e) {
            }
            this.adView.destroy();
        }
    }

    public void addToLayout(FrameLayout layout, int width, int height) {
        // Android throws IllegalStateException if the view already has a parent, so the banner has
        // to be removed from one layout before it is added to another.
        layout.addView(this.adView, new FrameLayout.LayoutParams(width, height));
    }

    public ViewParent getAdViewParent() {
        return this.adView.getParent();
    }

    /**
     * Attached means only that the view has a parent. An exception while checking counts as
     * detached.
     */
    private boolean isAttached() {
        if (this.adView != null) {
            try {
                if (this.adView.getParent() != null) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
}
