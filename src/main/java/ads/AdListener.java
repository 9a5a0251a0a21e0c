package ads;

/**
 * Told how an ad request ended.
 */
public interface AdListener {
    /**
     * NetworkRequest calls onLoaded when its source is ready, onError otherwise.
     */
    void onLoaded(AdRequest request, AdResult result);

    void onError(AdRequest request, int code, String message);

    void onFailure(AdRequest request, Throwable t, AdResult result);
}
