package listener;

/**
 * Told what happens to the mediated ads; each call names the ad's placement.
 */
public interface MediationListener {
    /**
     * Every callback gets only the placement, with no error or reward detail.
     */
    void onAdLoadFailed(String placement);

    void onAdDisplayed(String placement);

    void onAdHidden(String placement);

    void onAdClicked(String placement);

    void onAdLoaded(String placement);

    void onAdRewarded(String placement);
}
