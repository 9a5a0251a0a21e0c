package ads2;

/**
 * 广告事件监听器
 */
public interface AdEventListener {

    public void onAdLoadFailed2(String str);

    public void onAdDisplayed2(String str);

    public void onAdHidden2(String str);

    public void onAdClicked2(String str);

    public void onAdLoaded2(String str);

    public void onAdRewarded(String str);
}
