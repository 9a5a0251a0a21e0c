/*
 * Wraps one BillingManager2 for the game's activity and answers product questions from it,
 * returning "" or 0 while no billing is set up. init creates the billing for an activity with this
 * object as its purchase listener, and destroy ends it only for that same activity. Purchases
 * reported to onPurchased add their product ids to a set that isProductOwned reads under the same
 * lock. updateSkus sends one details query per product type, and the shared details listener only
 * logs what came back.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.i_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.v_2;
import com.android.billingclient.api.x_2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import crypto.StringDecoder;

/**
 * The billing behind AdBridge: one BillingManager2 for the game's activity, and the products a purchase was seen
 * for. A product is owned only once the billing service reported a purchase of it; otherwise it is unpaid.
 */
public class BillingManager implements BillingManager2.PurchaseListener {
    private static final String TAG = "BillingManager";
    /**
     * Created on the first getInstance call.
     */
    private static BillingManager instance;

    private BillingManager2 billing;
    /**
     * Only grows: onPurchased adds to it and nothing here removes, so ownership stays until the
     * process ends; reads and writes both lock on the set itself.
     */
    private final Set<String> ownedSkus = new HashSet<>();

    /**
     * Shared by both queries in updateSkus; it logs the result code and how many details came
     * back, counting a null list as 0.
     */
    private final x_2 skuDetailsListener = new x_2() {
        @Override
        public void b(i_2 result, List<v_2> skuDetails) {
            DebugLog.logDebug(TAG, "product details: " + result.b() + ", " + (skuDetails == null ? 0 : skuDetails.size()));
        }
    };

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    private BillingManager() {
    }

    public void init(Activity activity) {
        // A later init replaces the current instance; only destroy ends a connection.
        billing = new BillingManager2(activity, this);
    }

    // only the activity the billing was set up with ends it
    public void destroy(Activity activity) {
        if (billing != null && billing.getContext() == activity) {
            billing.endConnection();
            billing = null;
        }
    }

    public boolean isReady() {
        return billing != null && billing.isSetupFinished();
    }

    public String getSkuType(String sku) {
        v_2 details = billing == null ? null : billing.getSkuDetails(sku);
        // "" when billing is not set up or no details are known for the sku.
        return details == null ? "" : details.q();
    }

    public String getSkuDetails(String sku) {
        return billing == null ? "" : billing.getDescription(sku);
    }

    public String getSkuInfo(String sku) {
        return billing == null ? "" : billing.getTitle(sku);
    }

    public long getPriceAmountMicros(String sku) {
        return billing == null ? 0 : billing.getPriceAmountMicros(sku);
    }

    public boolean isProductOwned(String sku) {
        synchronized (ownedSkus) {
            return ownedSkus.contains(sku);
        }
    }

    public void updateSkus(String[] inAppSkus, String[] subscriptionSkus) {
        if (billing == null) {
            return;
        }
        // Each non-empty array becomes one query; a null or empty array sends nothing for that
        // type.
        if (inAppSkus != null && inAppSkus.length > 0) {
            // the in-app product type
            billing.querySkuDetails(StringDecoder.decode(new byte[]{}, ""), Arrays.asList(inAppSkus), skuDetailsListener);
        }
        if (subscriptionSkus != null && subscriptionSkus.length > 0) {
            // the subscription type
            billing.querySkuDetails(StringDecoder.decode(new byte[]{}, ""), Arrays.asList(subscriptionSkus), skuDetailsListener);
        }
    }

    public void queryPurchases() {
        if (billing != null) {
            billing.queryPurchases();
        }
    }

    // back in the game's activity: ask again what was bought
    public void onStop(Activity activity) {
        queryPurchases();
    }

    public void verifyPurchase(String sku, String oldSku, String params) {
        // With no billing the flow is not tried at all; that case and a false return are both
        // logged the same way.
        if (billing == null || !billing.launchPurchaseFlow(sku, oldSku, params)) {
            DebugLog.logError(TAG, "purchase not started: " + sku);
        }
    }

    @Override
    public void onConsumed(String token, int result) {
        DebugLog.logDebug(TAG, "consumed: " + result);
    }

    @Override
    public void onPurchased(q_2 purchase) {
        synchronized (ownedSkus) {
            // Duplicates collapse in the set, so reporting the same purchase twice changes
            // nothing.
            ownedSkus.addAll(purchase.k());
        }
    }

    @Override
    public void onBillingError(int result) {
        // Zero counts as success and is not logged.
        if (result != 0) {
            DebugLog.logError(TAG, "billing result: " + result);
        }
    }

    @Override
    public void onConnected() {
        DebugLog.logInfo(TAG, "billing connected");
    }
}
