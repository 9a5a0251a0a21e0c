/*
 * Decides whether one placement may show again by combining two limits: a show count stored in
 * preferences under the shared prefix plus the placement id, and a cooldown since the last show
 * that is held only in memory. Callers check canShow before showing and call recordShow after a
 * show. reset clears the stored count, and the setters choose which limits apply.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;

import app.util.AppUtils;
import crypto.StringDecoder;

public class FrequencyCap {
    private final String name = StringDecoder.decode(new byte[]{},"");
    /**
     * Any value of 0 or below turns the count limit off, and the same holds for cooldownSeconds.
     */
    private int maxCount = -1;
    private long cooldownSeconds = -1;
    private int count = 0;
    /**
     * Not saved and starts at 0, so a new instance is out of cooldown until recordShow is called.
     */
    private long lastShownTime = 0;
    private static String keyPrefix = StringDecoder.decode(new byte[]{}, "");

    private Context context ;
    private String placementId = "";
    public FrequencyCap(Context context,String placementId) {
        this.context = context;
        this.placementId = placementId;
        // The count is read from preferences, so it carries over between instances with the same
        // placement id.
        this.count = AppUtils.getIntPref(context, storageKey(), 0);
    }

    private String storageKey() {
        return keyPrefix + placementId;
    }

    private void save() {
        AppUtils.putIntPref(context, storageKey(), count);
    }

    private boolean isCapped() {
        long now = System.currentTimeMillis();
        // The bound is inclusive. For example, with a cooldown of 30 s and a last show 10 000 ms
        // ago, 10 000 <= 30 000, so the placement is capped. With maxCount 3 and count 3, the
        // count limit also caps it.
        boolean inCooldown = cooldownSeconds > 0 && (now - lastShownTime) <= cooldownSeconds * 1000;
        boolean exceedMax = maxCount > 0 && count >= maxCount;
        boolean result = inCooldown || exceedMax;
        // Summary of the cap state; built but not used further
        String key = StringDecoder.decode(new byte[]{}, "") + placementId + StringDecoder.decode(new byte[]{}, "") + result +
                StringDecoder.decode(new byte[]{}, "") + (now - lastShownTime) + StringDecoder.decode(new byte[]{}, "") + cooldownSeconds +
                StringDecoder.decode(new byte[]{}, "") + count + StringDecoder.decode(new byte[]{}, "") + maxCount;
        return result;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setCooldownSeconds(int cooldownSeconds) {
        this.cooldownSeconds = cooldownSeconds;
    }

    public void  reset() {
        count = 0;
        save();
    }

    public void recordShow() {
        count++;
        lastShownTime = System.currentTimeMillis();
        save();
    }

    public boolean canShow() {
        return !isCapped(); // Only checks; does not increment
    }
}
