/*
 * Holds the rewarded and interstitial ad sources in two priority lists and shows an ad from the
 * first ready one. reset rebuilds both lists and hands each new source the listener stored for its
 * kind, so a listener set before or after reset reaches every source. loadItems and
 * loadSecondaryItems move the named sources to the front, and the readiness checks and dispatch
 * walk the lists in that order. NetworkRequest looks up sources here by name and moves a chosen
 * one to the front.
 */
package app.mediation;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;

import ads.AdCallback;
import ads.AdEvent;
import ads.Item;
import ads.ItemListener;
import ads2.AppContext;
import ads4.RemoteItem;
import ads4.RemoteSecondaryItem;
import ads4.SpecialItem;
import ads4.SpecialSecondaryItem;

/**
 * The ad sources in priority order: the rewarded items and the interstitial (secondary) items.
 * The first ready one shows the ad.
 */
public class TaskManager {

    private final static TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    private final List<Item> items = new ArrayList<>();
    private final List<AdEvent> secondaryItems = new ArrayList<>();
    /**
     * Kept so that reset can hand it to newly created sources; null until set.
     */
    private ItemListener itemListener = null;
    private AdCallback secondaryListener = null;

    private TaskManager() {
    }

    // MAX first; the misc SDK's sources after it when that SDK is on
    public void reset() {
        Context context = AppContext.getApplication();
        // Both lists start over, so an order set earlier by loadItems is lost until it is applied
        // again.
        items.clear();
        secondaryItems.clear();
        items.add(new RemoteItem(context, ""));
        secondaryItems.add(new RemoteSecondaryItem(context, ""));
        if (com.appsflyer.FeatureFlags.isMiscAdsEnabled()) {
            items.add(new SpecialItem(context, ""));
            secondaryItems.add(new SpecialSecondaryItem(context, ""));
        }
        for (Item item : items) {
            item.setListener(itemListener);
        }
        for (AdEvent item : secondaryItems) {
            item.setListener(secondaryListener);
        }
    }

    public void loadItems(JSONArray names) {
        reorder(items, names, Item::getName);
    }

    public void loadSecondaryItems(JSONArray names) {
        reorder(secondaryItems, names, AdEvent::getName);
    }

    // The sources named in the array come first, in its order; the others keep their order behind them
    private static <T> void reorder(List<T> list, JSONArray names, Function<T, String> nameOf) {
        // Example: list [A, B, C] and names ["C", "X", "A"] give ordered [C, A] and rest [B], so
        // the result is [C, A, B]. A name with no match, such as X, is skipped, and a repeated
        // name matches nothing because its source has already left rest.
        List<T> rest = new ArrayList<>(list);
        List<T> ordered = new ArrayList<>();
        for (int i = 0; i < names.length(); i++) {
            String name = names.optString(i);
            for (Iterator<T> it = rest.iterator(); it.hasNext(); ) {
                T item = it.next();
                if (TextUtils.equals(nameOf.apply(item), name)) {
                    ordered.add(item);
                    it.remove();
                    // Only the first source of that name moves per entry; a second source with the
                    // same name stays in rest.
                    break;
                }
            }
        }
        ordered.addAll(rest);
        // Cleared and refilled in place, so the final field keeps the same list object.
        list.clear();
        list.addAll(ordered);
    }

    /**
     * True as soon as any rewarded source is ready, whatever the placement.
     */
    public boolean hasActiveItems(String placement) {
        for (Item item : items) {
            if (item.isReady()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasActiveSecondaryItems(String placement) {
        for (AdEvent item : secondaryItems) {
            if (item.isReady()) {
                return true;
            }
        }
        return false;
    }

    // whether the source of that name, rewarded or interstitial, has an ad
    public boolean isItemReady(String name) {
        // A source of that name that is not ready doesn't end the search, so a later one with the
        // same name, in either list, can still answer.
        for (Item item : items) {
            if (TextUtils.equals(item.getName(), name) && item.isReady()) {
                return true;
            }
        }
        for (AdEvent item : secondaryItems) {
            if (TextUtils.equals(item.getName(), name) && item.isReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first ready source in list order shows; nothing happens when none is ready.
     */
    public void dispatchItems(String placement) {
        for (Item item : items) {
            if (item.isReady()) {
                item.show(placement);
                return;
            }
        }
    }

    public void dispatchSecondaryItems(String placement) {
        for (AdEvent item : secondaryItems) {
            if (item.isReady()) {
                item.show(placement);
                return;
            }
        }
    }

    public void setItemListener(ItemListener listener) {
        // Stored for later resets and pushed to the current sources right away.
        this.itemListener = listener;
        for (Item item : items) {
            item.setListener(listener);
        }
    }

    public void setSecondaryListener(AdCallback listener) {
        this.secondaryListener = listener;
        for (AdEvent item : secondaryItems) {
            item.setListener(listener);
        }
    }
}
