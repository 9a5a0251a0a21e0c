/*
 * Callbacks for ad lifecycle events, each receiving a placement string; BannerAd always passes an
 * empty one.
 */
package ads2;

/**
 * 广告事件监听器
 */
public interface AdEventListener {

    public void onAdLoadFailed(String placement);

    public void onAdDisplayed(String placement);

    public void onAdHidden(String placement);

    public void onAdClicked(String placement);

    public void onAdLoaded(String placement);

    public void onAdRewarded(String placement);
}
