/*
 * Callback contract for ad events: four lifecycle notifications, each carrying one string message.
 */
package app.ads;

public interface AdListener {
    void onAdLoaded(String msg);
    void onAdClosed(String msg);
    void onAdFailed(String msg);
    void onAdClicked(String msg);
}
