/*
 * Process-wide singleton that keeps icon slots and their H5 containers, both keyed by slot id, and
 * turns slot events into AdListener calls and tracking events. loadConfig creates or updates slots
 * from a JSON config and must run before placeIcon. placeIcon acts only on known slots whose
 * frequency cap allows a show. It draws the icon through the slot, then creates an H5Container for
 * slots whose action type matches a fixed value, at most one per id. IconSlot calls back the
 * notify methods, while hideSlot, showSlot and removeSlot delegate to the slot. Neither map is
 * synchronized.
 */
package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads2.AppContext;
import app.ads.AdListener;
import app.device.TrackingFacade;
import crypto.StringDecoder;

public class IconManager
{
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final IconManager instance = new IconManager();
    private Map<String, IconSlot> slots;
    private Map<String, H5Container> containers;
    private AdListener listener;

    private IconManager()
    {
        slots = new HashMap<>();
        containers = new HashMap<>();
    }

    public static IconManager getInstance()
    {
        return instance;
    }

    /**
     * 移除指定插槽的容器
     */
    private void removeContainer(String id)
    {
        // This drops only the map entry. A container the slot already opened is destroyed by
        // IconSlot.releasePage, which removeSlot runs first through removeViews.
        IconSlot iconSlot = findSlot(id);
        if (iconSlot != null) {
            if (TextUtils.equals(iconSlot.info.actionType, StringDecoder.decode(new byte[]{}, ""))) {
                containers.remove(iconSlot.info.id);
            }
        }
    }

    /**
     * 按id查询插槽
     */
    private IconSlot findSlot(String id)
    {
        // Returns null for unknown ids, so every caller checks the result before use.
        if (slots.containsKey(id)) {
            return slots.get(id);
        }
        return null;
    }

    /**
     * Returns the live map, not a copy; IconSlot reads and removes entries through it.
     */
    public Map<String, H5Container> getContainers()
    {
        return containers;
    }

    /**
     * 根据config配置刷新
     */
    public void loadConfig(String config)
    {
        if (AppContext.isDebuggable(AppContext.getApplication())) {
            StringDecoder.decode(new byte[]{}, "");
        }
        // Only the initial parse can throw. The later opt calls return defaults instead, so a bad
        // entry is skipped rather than ending the loop.
        try {
            JSONObject configJO = new JSONObject(config);
            JSONObject pageObj = configJO.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
            if (pageObj != null) {
                JSONArray slotIds = pageObj.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                if (slotIds != null) {
                    int index = 0;
                    while (index < slotIds.length()) {
                        JSONObject slotJO = slotIds.optJSONObject(index);
                        // Entries that are not objects, or that have an empty id, are skipped. An
                        // id repeated later in the array overwrites the earlier values, because
                        // the slot is looked up and updated in place.
                        if (slotJO != null) {
                            String id = slotJO.optString(StringDecoder.decode(new byte[]{}, ""));
                            if (!TextUtils.isEmpty(id)) {
                                IconSlot iconSlot = findSlot(id);
                                if (iconSlot == null) {
                                    iconSlot = new IconSlot();
                                    slots.put(id, iconSlot);
                                }
                                // Missing keys fall back to empty strings and to -1 for the times
                                // and position. actionType uses optString's own default of an
                                // empty string.
                                String label = slotJO.optString(StringDecoder.decode(new byte[]{}, ""), "");
                                String description = slotJO.optString(StringDecoder.decode(new byte[]{}, ""), "");
                                String actionType = slotJO.optString(StringDecoder.decode(new byte[]{}, ""));
                                String pageType = slotJO.optString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                                String path = slotJO.optString(StringDecoder.decode(new byte[]{}, ""), "");
                                //替换路径中的占位符为本地存储的id
                                if (TextUtils.equals(pageType, StringDecoder.decode(new byte[]{}, "")) && !TextUtils.isEmpty(path)) {
                                    path = path.replace(StringDecoder.decode(new byte[]{}, ""), TrackingFacade.getStoredId());
                                }
                                String url = slotJO.optString(StringDecoder.decode(new byte[]{}, ""), "");
                                long startTime = slotJO.optLong(StringDecoder.decode(new byte[]{}, ""), -1L);
                                long endTime = slotJO.optLong(StringDecoder.decode(new byte[]{}, ""), -1L);
                                int position = slotJO.optInt(StringDecoder.decode(new byte[]{}, ""), -1);
                                // The existing IconInfo is updated in place rather than replaced,
                                // so anything already holding this object sees the new values.
                                if (iconSlot.info == null) {
                                    iconSlot.info = new IconInfo();
                                }
                                iconSlot.info.id = id;
                                iconSlot.info.label = label;
                                iconSlot.info.description = description;
                                iconSlot.info.actionType = actionType;
                                iconSlot.info.pageType = pageType;
                                iconSlot.info.path = path;
                                iconSlot.info.url = url;
                                iconSlot.info.startTime = startTime;
                                iconSlot.info.endTime = endTime;
                                iconSlot.info.position = position;
                                // One FrequencyCap per slot is built from the application context
                                // and slot id and reused across reloads; in debug mode it is reset
                                // on every load.
                                if (iconSlot.timer == null) {
                                    iconSlot.timer = new FrequencyCap(AppContext.getApplication(), id);
                                }
                                if (AppContext.isDebugMode()) {
                                    iconSlot.timer.reset();
                                }
                                // The cap takes its maximum count from position and its cooldown
                                // from endTime cast to int. With the defaults, both are -1. For
                                // example, endTime 3600 gives a 3600-second cooldown, and values
                                // beyond Integer.MAX_VALUE wrap on the cast.
                                iconSlot.timer.setMaxCount(iconSlot.info.position);
                                iconSlot.timer.setCooldownSeconds((int) iconSlot.info.endTime);
                            }
                        }
                        index++;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏指定插槽
     */
    public void hideSlot(String id)
    {
        IconSlot iconSlot = findSlot(id);
        if (iconSlot != null) {
            iconSlot.hidePage();
        }
    }

    /**
     * 展示图标
     */
    public void placeIcon(Activity activity, String id, int width, int height, int left, int top)
    {
        IconSlot iconSlot = findSlot(id);
        // All three checks are needed: timer is set only by loadConfig, so a slot without a loaded
        // config never shows. The container is opened after the icon so that a click can find it
        // in the map.
        if (iconSlot != null && iconSlot.timer != null && iconSlot.timer.canShow()) {
            iconSlot.show(activity, width, height, left, top);
            openContainer(activity, id);
        }
    }

    /**
     * 恢复指定容器
     */
    public void showSlot(String id)
    {
        IconSlot iconSlot = findSlot(id);
        if (iconSlot != null) {
            iconSlot.showPage();
        }
    }

    /**
     * Called from IconSlot.onIconClick for every click that passes its early checks. It records a
     * tracking event with revenue 0.0, using the slot id both as product id and as index.
     */
    public void notifyClosed(IconSlot slot)
    {
        if (slot != null && slot.info != null) {
            trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), slot.info.id, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), slot.info.id);
            if (listener != null) {
                listener.onAdFailed(toJson(slot.info, StringDecoder.decode(new byte[]{}, "")));
            }
        }
    }

    /**
     * Reached when the slot's page reports a claim through IconSlot.onPageHidden.
     */
    public void notifyShown(IconSlot slot)
    {
        if (listener != null && slot != null && slot.info != null) {
            listener.onAdLoaded(toJson(slot.info, StringDecoder.decode(new byte[]{}, "")));
        }
    }

    /**
     * 打开插槽对应容器
     */
    private void openContainer(Activity activity, String id)
    {
        IconSlot iconSlot = findSlot(id);
        // At most one container per slot id; a later placeIcon keeps the existing container even
        // when a different activity is passed.
        if (iconSlot != null && TextUtils.equals(iconSlot.info.actionType, StringDecoder.decode(new byte[]{}, ""))  && !containers.containsKey(iconSlot.info.id)) {
            H5Container container = new H5Container(activity, iconSlot.info);
            containers.put(iconSlot.info.id, container);
        }
    }

    /**
     * 销毁指定插槽的视图和容器
     */
    public void removeSlot(String id)
    {
        // removeViews also destroys a container the slot opened; removeContainer then drops an
        // entry for a container that was never opened.
        IconSlot iconSlot = findSlot(id);
        if (iconSlot != null) {
            iconSlot.removeViews();
            removeContainer(id);
        }
    }

    public void setListener(AdListener listener)
    {
        this.listener = listener;
    }

    /**
     * Reached from the page's reward callback through IconSlot.onReward2.
     */
    public void notifyClicked(IconSlot iconSlot)
    {
        if (listener != null && iconSlot != null && iconSlot.info != null) {
            listener.onAdClosed(toJson(iconSlot.info, StringDecoder.decode(new byte[]{}, "")));
        }
    }

    /**
     * Builds a small object holding the slot id, a fixed value, the action type and the caller's
     * type. putOpt skips null values. A null info or a JSON error yields a fixed fallback string.
     */
    private String toJson(IconInfo info, String type)
    {
        if (info != null) {
            try {
                JSONObject json = new JSONObject();
                json.putOpt(StringDecoder.decode(new byte[]{}, ""), info.id);
                json.putOpt(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                json.putOpt(StringDecoder.decode(new byte[]{}, ""), info.actionType);
                json.putOpt(StringDecoder.decode(new byte[]{}, ""), type);
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Pass-through to TrackingFacade with the arguments in the same order.
     */
    private void trackEvent(String prodName, String prodType, String slotId, String prodProvider, String affiliation, double revenue, String commission, String discount, String coupon, String index)
    {
        TrackingFacade.trackPurchaseFull(prodName, prodType, slotId, prodProvider, affiliation, revenue, commission, discount, coupon, index);
    }

    /**
     * Called from IconSlot.reportIconShown each time the icon is newly added to the layout; it
     * records the same kind of tracking event as notifyClosed.
     */
    public void notifyRewarded(IconSlot iconSlot)
    {
        if (iconSlot != null && iconSlot.info != null) {
            trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), iconSlot.info.id, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), iconSlot.info.id);
            if (listener != null) {
                listener.onAdClicked(toJson(iconSlot.info, StringDecoder.decode(new byte[]{}, "")));
            }
        }
    }
}
