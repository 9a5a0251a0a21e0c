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
            @Override
            public void onAdLoaded(Item item) {
                SpecialItem.this.setName(item.getName());
                if (SpecialItem.this.getListener() != null) {
                    SpecialItem.this.getListener().onAdLoaded(SpecialItem.this);
                }
            }

            @Override
            public void onAdDisplayed(Item item) {
                SpecialItem.this.setName(item.getName());
                if (SpecialItem.this.getListener() != null) {
                    SpecialItem.this.getListener().onAdDisplayed(SpecialItem.this);
                }
            }

            @Override
            public void onAdHidden(Item item) {
                SpecialItem.this.setName(item.getName());
                SpecialItem.this.markShown();
                if (SpecialItem.this.getListener() != null) {
                    SpecialItem.this.getListener().onAdHidden(SpecialItem.this);
                }
            }

            @Override
            public void onAdRewarded(Item item) {
                SpecialItem.this.setName(item.getName());
                if (SpecialItem.this.getListener() != null) {
                    SpecialItem.this.getListener().onAdRewarded(SpecialItem.this);
                }
            }
        });
    }

    @Override
    public void show(String results) {
        setPlacement(results);
        MediationMiscSdk.showRewardedVideoAd(results);
    }

    @Override
    public boolean isReady() {
        return MediationMiscSdk.hasRewardedVideoAd("");
    }
}
