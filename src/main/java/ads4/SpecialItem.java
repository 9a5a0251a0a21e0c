/*
 * Exposes the rewarded-video ad of MediationMiscSdk as an Item. The constructor registers an
 * ItemListener with the SDK. Each callback copies the name from the item the SDK reports onto this
 * instance, then relays the event to this item's own listener. show records the placement and asks
 * the SDK to play a rewarded video; isReady asks the SDK whether one is available.
 */
package ads4;

import android.content.Context;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;

import crypto.StringDecoder;

import ads.Item;
import ads.ItemListener;

public class SpecialItem
        extends Item {
    public SpecialItem(Context context, String dToken) {
        super(context, dToken);
        setName(StringDecoder.decodeString(new byte[]{}, ""));
        MediationMiscSdk.setMiscVideoAdListener(new ItemListener() {
            // Every callback first overwrites this item's name with the reported item's name, so
            // listeners see the SDK's name rather than the one set in the constructor.
            @Override
            public void onClicked(Item item) {
                SpecialItem.this.setName(item.getName());
                if (SpecialItem.this.getListener() != null) {
                    SpecialItem.this.getListener().onClicked(SpecialItem.this);
                }
            }

            @Override
            public void onRewarded(Item item) {
                SpecialItem.this.setName(item.getName());
                if (SpecialItem.this.getListener() != null) {
                    SpecialItem.this.getListener().onRewarded(SpecialItem.this);
                }
            }

            @Override
            public void onDisplayed(Item item) {
                // The name copy, then markShown, both happen before the listener check, so state
                // is updated even without a listener.
                SpecialItem.this.setName(item.getName());
                SpecialItem.this.markShown();
                if (SpecialItem.this.getListener() != null) {
                    SpecialItem.this.getListener().onDisplayed(SpecialItem.this);
                }
            }

            @Override
            public void onHidden(Item item) {
                SpecialItem.this.setName(item.getName());
                if (SpecialItem.this.getListener() != null) {
                    SpecialItem.this.getListener().onHidden(SpecialItem.this);
                }
            }
        });
    }

    @Override
    public void show(String results) {
        // The placement is saved on this item before the SDK call, so it is already set if a
        // callback fires during the show.
        setPlacement(results);
        MediationMiscSdk.showRewardedVideoAd(results);
    }

    @Override
    public boolean isReady() {
        return MediationMiscSdk.hasRewardedVideoAd("");
    }
}
