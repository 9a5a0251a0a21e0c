package ads;

/**
 * Told what happens to a rewarded ad source.
 */
public interface ItemListener {
    void onClicked(Item item);

    /**
     * Only rewarded sources have this; AdCallback has no reward callback.
     */
    void onRewarded(Item item);

    void onDisplayed(Item item);

    void onHidden(Item item);
}
