package ads;

/**
 * Told what happens to an interstitial ad source.
 */
public interface AdCallback {
    /**
     * Each callback gets the interstitial source the event belongs to.
     */
    void onDisplayed(AdEvent event);

    void onHidden(AdEvent event);

    void onClicked(AdEvent event);
}
