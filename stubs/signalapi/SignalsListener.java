package signalapi;

/** Stand-in for the ad-signal adapter API's listener (not served by a registry). */
public interface SignalsListener {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}
