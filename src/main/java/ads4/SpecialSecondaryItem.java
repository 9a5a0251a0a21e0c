/*
 * Exposes the interstitial ad of MediationMiscSdk as an AdEvent. The constructor registers an
 * AdCallback for hidden, displayed and clicked events. Each one copies the reported event's name
 * onto this instance before relaying to this item's listener. No reward event is handled. show
 * records the placement and shows the interstitial; isReady asks the SDK whether one is loaded.
 */
package ads4;

import android.content.Context;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;

import crypto.StringDecoder;

import ads.AdCallback;
import ads.AdEvent;

public class SpecialSecondaryItem
        extends AdEvent {
    public SpecialSecondaryItem(Context context, String dToken) {
        super(context, dToken);
        setName(StringDecoder.decodeString(new byte[]{}, ""));
        MediationMiscSdk.setMiscInterstitialAdListener(new AdCallback() {
            // The name is copied even when no listener is set, so getName reflects the last event
            // the SDK reported.
            @Override
            public void onHidden(AdEvent event) {
                SpecialSecondaryItem.this.setName(event.getName());
                if (SpecialSecondaryItem.this.getListener() != null) {
                    SpecialSecondaryItem.this.getListener().onHidden(SpecialSecondaryItem.this);
                }
            }

            @Override
            public void onDisplayed(AdEvent event) {
                SpecialSecondaryItem.this.setName(event.getName());
                // The item is marked shown before listeners run, so they already see the shown
                // state.
                SpecialSecondaryItem.this.markShown();
                if (SpecialSecondaryItem.this.getListener() != null) {
                    SpecialSecondaryItem.this.getListener().onDisplayed(SpecialSecondaryItem.this);
                }
            }

            @Override
            public void onClicked(AdEvent event) {
                SpecialSecondaryItem.this.setName(event.getName());
                if (SpecialSecondaryItem.this.getListener() != null) {
                    SpecialSecondaryItem.this.getListener().onClicked(SpecialSecondaryItem.this);
                }
            }
        });
    }

    @Override
    public void show(String results) {
        // The placement is stored before showInterstitialAd, so it is in place for any callback
        // fired during the show.
        setPlacement(results);
        MediationMiscSdk.showInterstitialAd(results);
    }

    @Override
    public boolean isReady() {
        return MediationMiscSdk.hasInterstitialAd("");
    }
}
