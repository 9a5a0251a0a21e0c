/*
 * Wraps a billing client for one Activity: it connects, caches product details, launches purchase
 * flows, and settles each purchase by either acknowledging or consuming it, then reports the
 * outcome to a PurchaseListener and to analytics. Most work goes through runWhenReady, which runs
 * an action at once while connected, or else reconnects first and runs it only when setup returns
 * code 0. Details fetched by querySkuDetails are cached in skuDetailsMap, guarded by synchronizing
 * on the map, and are read later by the launch, lookup, validation and tracking methods. Purchase
 * updates, whether pushed to c() or rebuilt by queryPurchases and queryPurchaseHistory, all pass
 * through c() into handlePurchase. So querySkuDetails should run before launching flows or
 * tracking, since lookups of uncached SKUs return false, empty values or null.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import app.report.JsonPayload;

import com.android.billingclient.api.i_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.s_2;
import com.android.billingclient.api.u_2;
import com.android.billingclient.api.v_2;
import com.android.billingclient.api.w_2;
import com.android.billingclient.api.x_2;

import crypto.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingManager2 implements u_2 {
    private static String TAG = "";
    private static final String EMPTY_VALUE;

    /**
     * Sentinel for setupResponseCode until the first setup callback arrives; any value other than
     * 0 makes isSetupFinished return false.
     */
    public static final int NO_STATE = -1;

    /**
     * Written by the connection callbacks: true after a setup result of 0, false on disconnect;
     * runWhenReady reads it to decide whether to reconnect first.
     */
    private boolean connected;
    private final Activity activity;
    private com.android.billingclient.api.d_2 billingClient;
    private final PurchaseListener listener;
    /**
     * Entries are keyed by the value each entry's n() returns; every access synchronizes on this
     * map, and launchPurchaseFlow holds the lock while the flow is started.
     */
    private final Map<String, v_2> skuDetailsMap = new HashMap<>();
    /**
     * Purchases whose acknowledge or consume callback has completed; cleared each time a
     * successful purchase query is forwarded to c().
     */
    private final Set<q_2> acknowledgedPurchases = new HashSet<>();
    private int setupResponseCode = NO_STATE;
    /**
     * Filled by querySkuDetails according to the type passed in; subscriptionSkus is the fallback
     * that isSubscription and isValidPurchase consult when a SKU has no cached details.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subscriptionSkus = new ArraySet<>();
    /**
     * Tokens already handed to consumePurchase, created lazily on first use, so a repeated token
     * is skipped instead of being consumed twice.
     */
    private Set<String> consumingTokens;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
        EMPTY_VALUE = StringDecoder.decode(new byte[]{}, "");
    }

    public interface ResultCallback {
        void onResult(int result);
    }

    public interface PurchaseListener {
        void onConsumed(String token, int result);
        void onPurchased(q_2 purchase);
        void onBillingError(int result);
        void onConnected();
    }

    /**
     * The client is built with this object as its update listener, so purchase updates arrive in
     * c(); the connection starts at once, and onConnected fires only if setup returns 0.
     */
    public BillingManager2(Activity activity, final PurchaseListener listener) {
        DebugLog.logInfo(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
        this.activity = activity;
        this.listener = listener;
        billingClient = com.android.billingclient.api.d_2.a(activity)
                .b()
                .a(this)
                .a();
        DebugLog.logInfo(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
        startConnection(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConnected();
                }
                StringDecoder.decode(new byte[]{},"");
                StringDecoder.decode(new byte[]{},"");
            }
        });
    }

    /**
     * True only after a setup callback reported 0; setupResponseCode is stored after the ready
     * callback has run, so code inside that callback still sees the earlier value.
     */
    boolean isSetupFinished() {
        return setupResponseCode == 0;
    }

    public int getSetupResponseCode() {
        return setupResponseCode;
    }

    /**
     * Despite its name, this starts the purchase flow for a cached SKU with no old SKU and no
     * extra params, and returns whether it launched.
     */
    public boolean canPurchase(String sku) {
        return launchPurchaseFlow(sku, "", "");
    }

    /**
     * Returns false without contacting the client when the SKU has no cached details.
     */
    public boolean launchPurchaseFlow(String sku, String oldSkuCode, String params) {
        synchronized (skuDetailsMap) {
            final boolean checkResult = skuDetailsMap.containsKey(sku);
            if (!checkResult) {
                return false;
            }
            final v_2 skuDetails = skuDetailsMap.get(sku);
            return launchFlowForDetails(skuDetails, oldSkuCode, params);
        }
    }

    /**
     * Uses the builder form with old SKU and params only when both strings are non-empty,
     * otherwise the plain form; for example ("a", "") takes the plain form. Returns false before
     * setup has finished, and true only when the launch result code is 0.
     */
    public boolean launchFlowForDetails(v_2 sku, String oldSkuCode, String params) {
        if (!isSetupFinished()) return false;
        String oldSkuToken = StringDecoder.decode(new byte[]{},"") + oldSkuCode + StringDecoder.decode(new byte[]{},"") + params;
        final com.android.billingclient.api.g_2 billingParams = !TextUtils.isEmpty(oldSkuCode) && !TextUtils.isEmpty(params)
                ? com.android.billingclient.api.g_2.i().a(sku).a(oldSkuCode).b(params).a()
                : com.android.billingclient.api.g_2.i().a(sku).a();
        int responseCode = billingClient.a(activity, billingParams).b();
        return responseCode == 0;
    }

    public boolean launchBillingFlow(v_2 skuDetails) {
        return launchFlowForDetails(skuDetails, "", "");
    }

    /**
     * These lookup helpers return "" (or 0 for the price) when the SKU is not cached, so a caller
     * can't tell a missing SKU from an empty field.
     */
    public String getTitle(String orderId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(orderId)) {
                v_2 details = skuDetailsMap.get(orderId);
                if (details != null) {
                    return details.k();
                }
            }
            return "";
        }
    }

    public String getDescription(String orderId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(orderId)) {
                v_2 details = skuDetailsMap.get(orderId);
                if (details != null) {
                    return details.i();
                }
            }
            return "";
        }
    }

    /**
     * trackPurchase divides this value by 1,000,000, so 990000 becomes 0.99.
     */
    public long getPriceAmountMicros(String orderId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(orderId)) {
                v_2 details = skuDetailsMap.get(orderId);
                if (details != null) {
                    return details.l();
                }
            }
            return 0;
        }
    }

    public String getPriceCurrencyCode(String orderId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(orderId)) {
                v_2 details = skuDetailsMap.get(orderId);
                if (details != null) {
                    return details.m();
                }
            }
            return "";
        }
    }

    public Context getContext() {
        return activity;
    }

    /**
     * Returns null for an uncached SKU; trackPurchase relies on this to skip tracking.
     */
    public v_2 getSkuDetails(String orderId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(orderId)) {
                return skuDetailsMap.get(orderId);
            }
            return null;
        }
    }

    /**
     * When details are cached, the comparison of their q() with a fixed decoded string decides
     * alone, even if it fails; only uncached SKUs fall back to subscriptionSkus and then to a
     * fixed prefix check.
     */
    public boolean isSubscription(String orderId) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(orderId)) {
                return TextUtils.equals(skuDetailsMap.get(orderId).q(), StringDecoder.decode(new byte[]{},""));
            }

            if (subscriptionSkus.contains(orderId)) {
                return true;
            }

            if (orderId.startsWith(StringDecoder.decode(new byte[]{},""))) {
                return true;
            }

            return false;
        }
    }

    /**
     * Despite its name, this asks the client's a(String) about a fixed decoded argument and
     * returns whether the result code is 0, logging the code otherwise; queryPurchases and
     * queryPurchaseHistory use it as a gate.
     */
    public boolean getPrice() {
        i_2 result = billingClient.a(StringDecoder.decode(new byte[]{},""));
        if (result.b() != 0) {
            DebugLog.logInfo(TAG, StringDecoder.decode(new byte[]{},"") + result.b());
        }
        return result.b() == 0;
    }

    /**
     * Closes and drops the client only when it exists and its c() returns true; otherwise the
     * field is left as it is.
     */
    public void endConnection() {
        DebugLog.logInfo(TAG, StringDecoder.decode(new byte[]{},""));
        com.android.billingclient.api.d_2 client = this.billingClient;
        if (client != null && client.c()) {
            this.billingClient.a();
            this.billingClient = null;
        }
    }

    /**
     * SKUs go into inAppSkus when skuType matches a fixed decoded string, and into
     * subscriptionSkus otherwise. This happens before any connection, so isSubscription's fallback
     * knows them even if the query later fails.
     */
    public void querySkuDetails(final String skuType, final List<String> skuList, final x_2 responseListener) {
        if (TextUtils.equals(StringDecoder.decode(new byte[]{},""), skuType)) {
            inAppSkus.addAll(skuList);
        } else {
            subscriptionSkus.addAll(skuList);
        }

        runWhenReady(new Runnable() {
            @Override
            public void run() {
                final w_2.a_2 skuDetailsParamsBuilder = w_2.c();
                skuDetailsParamsBuilder
                                .a(skuList)
                                .a(skuType);
                billingClient.a(skuDetailsParamsBuilder.a(), new x_2() {
                    @Override
                    public void b(i_2 result, List<v_2> skuDetailsList) {
                        // Details are cached only on code 0 with a non-null list, but
                        // responseListener is called in every case, so it must not be null.
                        if (result.b() == 0 && skuDetailsList != null) {
                            synchronized (skuDetailsMap) {
                                for (v_2 details : skuDetailsList) {
                                    DebugLog.logInfo(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"") + details);
                                    skuDetailsMap.put(details.n(), details);
                                }
                            }
                        }
                        responseListener.b(result, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * A repeated token returns before any work; the first call creates an empty set, so no check
     * is needed then. The consume result reaches listener.onConsumed with its code, whatever that
     * code is.
     */
    public void consumePurchase(String purchaseToken, String orderId) {
        if (consumingTokens == null) {
            consumingTokens = new HashSet<>();
        } else if (consumingTokens.contains(purchaseToken)) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{},""));
            return;
        }

        consumingTokens.add(purchaseToken);

        final com.android.billingclient.api.k_2 listener = new com.android.billingclient.api.k_2() {
            @Override
            public void a(i_2 billingResult, String s) {
                BillingManager2.this.listener.onConsumed(s, billingResult.b());
            }
        };

        // If the client is not connected and setup then reports a nonzero code, this action is not
        // run, but the token stays in consumingTokens, so later calls with the same token are
        // skipped.
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                com.android.billingclient.api.j_2.a_2 consumeParams = com.android.billingclient.api.j_2.b();
                consumeParams.a(purchaseToken);
                billingClient.a(consumeParams.a(), listener);
            }
        });
    }

    /**
     * Applies the same rule as isSubscription to the first SKU of the purchase; an empty SKU list
     * gives false. handlePurchase acknowledges purchases that pass and consumes those that fail.
     */
    public boolean isValidPurchase(q_2 purchase) {
        synchronized (skuDetailsMap) {
            final ArrayList<String> skuList = purchase.k();
            if (skuList.isEmpty()) {
                return false;
            }

            final String orderId = skuList.get(0);
            if (skuDetailsMap.containsKey(orderId)) {
                return TextUtils.equals(skuDetailsMap.get(orderId).q(), StringDecoder.decode(new byte[]{},""));
            }

            if (subscriptionSkus.contains(orderId)) {
                return true;
            }

            if (orderId.startsWith(StringDecoder.decode(new byte[]{},""))) {
                return true;
            }

            return false;
        }
    }

    /**
     * Queries one fixed type first. When getPrice() is true it also queries a second fixed type
     * and appends those purchases to the first result's list if that code is 0. The combined
     * result then goes to onQueryPurchasesResult.
     */
    public void queryPurchases() {
        runWhenReady(new Runnable(){
            @Override
            public void run() {
                final long time = System.currentTimeMillis();
                q_2.b purchasesResult = billingClient.b(StringDecoder.decode(new byte[]{},""));
                DebugLog.logDebug(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"") + (System.currentTimeMillis() - time) + StringDecoder.decode(new byte[]{},""));
                if (getPrice()) {
                    final q_2.b subscriptionResult = billingClient.b(StringDecoder.decode(new byte[]{},""));
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"") + (System.currentTimeMillis() - time) + StringDecoder.decode(new byte[]{},""));
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"") + subscriptionResult.c()
                            + StringDecoder.decode(new byte[]{},"") + subscriptionResult.b().size());
                    if (subscriptionResult.c() == 0) {
                        // Merges in place, so the single result passed on carries both lists under
                        // the first query's code.
                        purchasesResult.b().addAll(subscriptionResult.b());
                    } else {
                        DebugLog.logError(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
                    }
                } else {
                    if (purchasesResult.c() == 0) {
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
                    } else {
                        DebugLog.logInfo(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"") + purchasesResult.c());
                    }
                }
                onQueryPurchasesResult(purchasesResult);
            }
        });
    }

    /**
     * Drops results with a nonzero code, and results that arrive after endConnection cleared the
     * client. Otherwise it clears acknowledgedPurchases and replays the list through c() with a
     * fresh code-0 result, so each purchase takes the same path as a pushed update.
     */
    private void onQueryPurchasesResult(q_2.b purchasesResult) {
        if (billingClient == null || purchasesResult.c() != 0) {
            DebugLog.logInfo(TAG, StringDecoder.decode(new byte[]{},"") + purchasesResult.c() + StringDecoder.decode(new byte[]{},""));
            return;
        }

        DebugLog.logInfo(TAG, StringDecoder.decode(new byte[]{},""));
        acknowledgedPurchases.clear();
        i_2.a_2 result = i_2.c();
        result.a(0);
        c(result.a(), purchasesResult.b());
    }

    /**
     * For one fixed type the query is skipped when getPrice() is false. History records are turned
     * into purchases and sent through onQueryPurchasesResult, so they too get acknowledged or
     * consumed.
     */
    public void queryPurchaseHistory(final String skuType) {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                if (skuType.equals(StringDecoder.decode(new byte[]{},"")) && !getPrice()) {
                    return;
                }

                billingClient.a(skuType, new s_2() {
                    @Override
                    public void d(i_2 result, List<r_2> purchaseHistoryRecordList) {
                        // Any exception thrown while rebuilding or handling the records is printed
                        // and swallowed, so the callback always returns normally.
                        try {
                            if (result.b() == 0) {
                                // Rebuild purchases from the history records and handle them like queried purchases
                                List<q_2> purchaseList = new ArrayList<>();
                                for (r_2 purchaseHistoryRecord : purchaseHistoryRecordList) {
                                    // Each purchase is built from the record's b() and f() values.
                                    // The callback's own result becomes the wrapper's result, so
                                    // only a code-0 history query reaches c().
                                    purchaseList.add(new q_2(purchaseHistoryRecord.b(), purchaseHistoryRecord.f()));
                                }
                                q_2.b purchasesResult = new q_2.b(result, purchaseList);
                                DebugLog.logInfo(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"") + result + StringDecoder.decode(new byte[]{},"") + purchasesResult.b());
                                BillingManager2.this.onQueryPurchasesResult(purchasesResult);
                            } else {
                                StringDecoder.decode(new byte[]{},"");
                                String.format(StringDecoder.decode(new byte[]{},""), result.b(), result.a());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * onBillingError receives every response code, including 0 on success, before any purchase is
     * handled. Code 0 with a list settles each purchase, code 1 logs and shows a short toast, and
     * other codes are only logged.
     */
    @Override
    public void c(i_2 billingResult, @Nullable  List<q_2> purchases) {
        int responseCode = billingResult.b();

        listener.onBillingError(responseCode);
        if (responseCode == 0 && purchases != null) {
            for (q_2 purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == 1) {
            DebugLog.logInfo(TAG, StringDecoder.decode(new byte[]{},""));
            Toast.makeText(activity, StringDecoder.decode(new byte[]{},""), Toast.LENGTH_SHORT).show();
        } else {
            DebugLog.logInfo(TAG, StringDecoder.decode(new byte[]{},"") + responseCode + billingResult.a());
        }
    }

    /**
     * Purchases that pass isValidPurchase are acknowledged and the rest are consumed, both using
     * the token from h(); on success, each branch records, notifies and tracks the purchase.
     */
    private void handlePurchase(final q_2 purchase) {
        JsonPayload tunnelType = new JsonPayload();
        tunnelType.primary = AppHolder.currentKey;
        if (purchase.k() != null && !purchase.k().isEmpty()) {
            tunnelType.secondary = purchase.k().get(0);
        }
        DebugLog.logInfo(TAG, String.format(StringDecoder.decode(new byte[]{},""), purchase.l(), purchase.f(), purchase.d()));
        // Any f() value other than 1 returns here, skipping both settlement and the closing log
        // line.
        if (purchase.f() != 1) {
            return;
        }

        if (isValidPurchase(purchase)) {
            final com.android.billingclient.api.b acknowledgeParams = com.android.billingclient.api.b.b()
                    .a(purchase.h()).a();
            // This callback records and reports the purchase without checking the result code, and
            // tracking runs only when c() is non-empty.
            billingClient.a(acknowledgeParams, new com.android.billingclient.api.c_2() {
                @Override
                public void b(i_2 billingResult) {
                    acknowledgedPurchases.add(purchase);
                    listener.onPurchased(purchase);
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"") + purchase.d());
                    if (purchase != null && !TextUtils.isEmpty(purchase.c())) {
                        trackPurchase(purchase, StringDecoder.decode(new byte[]{},""));
                    }
                }
            });
        } else {
            final com.android.billingclient.api.j_2 consumeParams = com.android.billingclient.api.j_2.b()
                    .a(purchase.h()).a();
            // Unlike the acknowledge branch, recording, notifying and tracking happen here only
            // when the consume result code is 0.
            billingClient.a(consumeParams, new com.android.billingclient.api.k_2() {
                @Override
                public void a(i_2 billingResult, String purchaseToken) {
                    if (billingResult.b() == 0) {
                        acknowledgedPurchases.add(purchase);
                        listener.onPurchased(purchase);
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"") + purchase.d());

                        trackPurchase(purchase, StringDecoder.decode(new byte[]{},""));
                    }
                }
            });
        }

        // Runs right after the request is sent, before either callback has fired.
        DebugLog.logInfo(TAG, StringDecoder.decode(new byte[]{},"") + purchase + StringDecoder.decode(new byte[]{},"") + purchase.j() + purchase.m());
    }

    /**
     * Stores the setup code on every setup callback and marks the client connected only on 0,
     * running onReadyCallback before the code is stored. A disconnect clears connected, so the
     * next runWhenReady reconnects. Each call passes a new callback object to the client.
     */
    public void startConnection(final Runnable onReadyCallback) {
        billingClient.a(new com.android.billingclient.api.f_2() {
            @Override
            public void a(i_2 billingResult) {
                int responseCode = billingResult.b();
                StringDecoder.decode(new byte[]{},"");
                String msg = StringDecoder.decode(new byte[]{},"") + responseCode;
                if (responseCode == 0) {
                    connected = true;
                    if (onReadyCallback != null) {
                        onReadyCallback.run();
                    }
                }
                setupResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    /**
     * When not connected, the action runs only if reconnection reports 0; with any other code it
     * is neither run nor retried.
     */
    private void runWhenReady(final Runnable action) {
        if (connected) {
            action.run();
        } else {
            startConnection(action);
        }
    }

    /**
     * Skips when the purchase is null, has no SKUs, or its first SKU has no cached details. The
     * event name starts as one decoded string and changes only when purchaseType matches a fixed
     * one.
     */
    private void trackPurchase(final q_2 purchase, final String purchaseType) {
        if (purchase == null) {
            return;
        }

        final ArrayList<String> skuList = purchase.k();
        if (skuList.isEmpty()) {
            return;
        }

        final v_2 sku_details = getSkuDetails(skuList.get(0));
        if (sku_details == null) {
            return;
        }

        String event_name = StringDecoder.decode(new byte[]{},"");
        if (TextUtils.equals(purchaseType, StringDecoder.decode(new byte[]{},""))) {
            event_name = StringDecoder.decode(new byte[]{},"");
        }

        // Price is reported in micros
        final double revenue_price = (double) sku_details.l() / 1000000D;
        final String currency_code = sku_details.m();
        final String purchaseTransactionId = purchase.c();

        // Each reporting call sits in its own try, so a failure in the first doesn't stop the
        // second; exceptions are printed, not rethrown.
        try {
            com.appsflyer.k_2.a(event_name, revenue_price, currency_code, purchaseTransactionId);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        try {
            // The second call receives the title, currency code and micros price joined by fixed
            // separators, along with the application context of AppHolder.currentActivity.
            String eventAf = sku_details.k() + StringDecoder.decode(new byte[]{},"") + currency_code + StringDecoder.decode(new byte[]{},"") + sku_details.l();
            com.appsflyer.d_2.a(AppHolder.currentActivity.getApplicationContext(), event_name, eventAf);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
