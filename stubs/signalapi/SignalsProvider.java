package signalapi;

import android.content.Context;

/** Stand-in for the ad-signal adapter API an outside ad SDK calls (not served by a registry): collects bidding signals. */
public interface SignalsProvider {
    void collectSignals(Context context, String[] interstitialAdUnits, String[] rewardedAdUnits, SignalsListener listener);
}
