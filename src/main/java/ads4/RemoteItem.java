/*
 * Wraps the object returned by BannerTracker.getInstance() as an Item. The constructor registers a
 * listener there that relays displayed, hidden, clicked and rewarded events to this item's own
 * listener, passing this item as the source. show and isReady forward straight to the tracker, so
 * the tracker decides what is shown and when an ad counts as ready.
 */
package ads4;

import android.content.Context;

import ads2.AdEventListener;
import ads2.BannerTracker;

import crypto.StringDecoder;

import ads.Item;

public class RemoteItem
        extends Item {
    public RemoteItem(Context context, String dToken) {
        super(context, dToken);
        
        setName(StringDecoder.decodeString(new byte[]{}, ""));
        BannerTracker.getInstance().setListener(new AdEventListener() {
            // Load and load-failure events are dropped here; callers learn about readiness only by
            // polling isReady.
            @Override
            public void onAdLoaded(String id) {
            }

            // markShown runs before the listener check, so the item is recorded as shown even when
            // no listener is attached.
            @Override
            public void onAdDisplayed(String id) {
                RemoteItem.this.markShown();
                // Each relay re-reads getListener and skips on null, so events that arrive before
                // a listener is set are lost.
                if (RemoteItem.this.getListener() != null) {
                    RemoteItem.this.getListener().onDisplayed(RemoteItem.this);
                }
            }

            @Override
            public void onAdHidden(String id) {
                if (RemoteItem.this.getListener() != null) {
                    RemoteItem.this.getListener().onHidden(RemoteItem.this);
                }
            }

            @Override
            public void onAdClicked(String id) {
                if (RemoteItem.this.getListener() != null) {
                    RemoteItem.this.getListener().onClicked(RemoteItem.this);
                }
            }

            @Override
            public void onAdLoadFailed(String id) {
            }

            @Override
            public void onAdRewarded(String id) {
                if (RemoteItem.this.getListener() != null) {
                    RemoteItem.this.getListener().onRewarded(RemoteItem.this);
                }
            }
        });
    }

    @Override
    public void show(String results) {
        // The placement is stored first, so the item already holds it if a callback fires during
        // showAd.
        setPlacement(results);
        BannerTracker.getInstance().showAd(results);
    }

    @Override
    public boolean isReady() {
        return BannerTracker.getInstance().isAdReady("");
    }
}
