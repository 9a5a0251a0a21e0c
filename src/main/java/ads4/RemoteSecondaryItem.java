/*
 * Wraps the object returned by ActivityTracker.getInstance() as an AdEvent, following the same
 * pattern as RemoteItem. The constructor registers a listener that relays displayed, hidden and
 * clicked events to this item's listener, with this item as the source. show stores the placement
 * and then asks the tracker to show; isReady asks the tracker.
 */
package ads4;

import android.content.Context;

import ads2.ActivityTracker;
import ads2.AdEventListener;

import crypto.StringDecoder;

import ads.AdEvent;

public class RemoteSecondaryItem
        extends AdEvent {
    public RemoteSecondaryItem(Context context, String dToken) {
        super(context, dToken);

        setName(StringDecoder.decodeString(new byte[]{}, ""));
        ActivityTracker.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String id) {
            }

            @Override
            public void onAdDisplayed(String id) {
                // The item is marked shown before the null check, so it counts as shown whether or
                // not a listener exists.
                RemoteSecondaryItem.this.markShown();
                // A null listener means the event is silently skipped.
                if (RemoteSecondaryItem.this.getListener() != null) {
                    RemoteSecondaryItem.this.getListener().onDisplayed(RemoteSecondaryItem.this);
                }
            }

            @Override
            public void onAdHidden(String id) {
                if (RemoteSecondaryItem.this.getListener() != null) {
                    RemoteSecondaryItem.this.getListener().onHidden(RemoteSecondaryItem.this);
                }
            }

            @Override
            public void onAdClicked(String id) {
                if (RemoteSecondaryItem.this.getListener() != null) {
                    RemoteSecondaryItem.this.getListener().onClicked(RemoteSecondaryItem.this);
                }
            }

            // Load, load-failure and reward events are all ignored here, unlike RemoteItem, which
            // forwards rewards.
            @Override
            public void onAdLoadFailed(String id) {
            }

            @Override
            public void onAdRewarded(String id) {
            }
        });
    }

    @Override
    public void show(String results) {
        // The placement is set before showAd, so it is in place for any callback fired during the
        // show.
        setPlacement(results);
        ActivityTracker.getInstance().showAd(results);
    }

    @Override
    public boolean isReady() {
        return ActivityTracker.getInstance().isAdReady("");
    }
}
