/*
 * Records a purchase as an event named by the app store. Both constructors take the store data,
 * and the longer one also takes attribution and referrer. putFields copies all eleven values into
 * the payload under their own names.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase (or a revenue record of the same shape) with its store data
 */
public class PurchaseEvent extends Event {
    private final String orderId;
    private final String productId;
    private final String price;
    private final String currency;
    /**
     * The date is the only numeric field; every other value, price included, is kept as the text
     * it was given.
     */
    private final double date;
    private final String purchaseToken;
    private final String signature;
    private final String originalJson;
    private final String developerPayload;
    private final String attribution;
    private final String referrer;

    /**
     * Passes null for attribution and referrer; with org.json a put of a null value removes the
     * key, so these payloads lack both.
     */
    public PurchaseEvent(String appstoreName, String orderId, String productId, String price, String currency, double date,
                         String purchaseToken, String signature, String originalJson, String developerPayload) {
        this(appstoreName, orderId, productId, price, currency, date, purchaseToken, signature, originalJson, developerPayload,
                null, null);
    }

    public PurchaseEvent(String appstoreName, String orderId, String productId, String price, String currency, double date,
                         String purchaseToken, String signature, String originalJson, String developerPayload,
                         String attribution, String referrer) {
        // The store name becomes the event's name, so purchases from different stores appear as
        // differently named events.
        super(appstoreName);
        this.orderId = orderId;
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.date = date;
        this.purchaseToken = purchaseToken;
        this.signature = signature;
        this.originalJson = originalJson;
        this.developerPayload = developerPayload;
        this.attribution = attribution;
        this.referrer = referrer;
    }

    @Override
    protected void putFields(JSONObject payload) throws JSONException {
        payload.put("orderId", orderId);
        payload.put("productId", productId);
        payload.put("price", price);
        payload.put("currency", currency);
        // JSONObject.put of a double throws JSONException for NaN or infinity, so such a date
        // makes putFields fail.
        payload.put("date", date);
        payload.put("purchaseToken", purchaseToken);
        payload.put("signature", signature);
        payload.put("originalJson", originalJson);
        payload.put("developerPayload", developerPayload);
        payload.put("attribution", attribution);
        payload.put("referrer", referrer);
    }
}
