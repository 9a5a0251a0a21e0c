package app.billing;

import android.app.Activity;

import androidx.collection.ArrayMap;

import app.device.TrackingFacade;
import crypto.StringDecoder;

/**
 * Bridge class to handle ad-related functionality.
 */
public class AdBridge {
    private static String logTag = StringDecoder.decodeString(new byte[]
            {
  
            }
            , "");

    /**
     * Initialize the ad bridge.
     *
     * @param activity The activity to initialize the ad bridge with.
     * @param listener The callback listener for ad events.
     */
    public static void init(Activity activity, Callback listener) {
        DebugLog.setEnabled(app.util.AppInfo.isDebuggable(activity));
        AppHolder.currentActivity = activity;
        AppHolder.currentListener = listener;
        BillingManager.getInstance().init(activity);
		ArrayMap<String, Object> eventParams = new ArrayMap<String, Object>() {
        {           
            put(StringDecoder.decodeString(new byte[]
                    {
					
					}
            , ""), StringDecoder.decodeString(new byte[]
            {

            }
            , ""));
			put(StringDecoder.decodeString(new byte[]
                    {
				
					}
            , ""), StringDecoder.decodeString(new byte[]
            {
			
            }
            , ""));
        }
		};
		TrackingFacade.trackMapEvent(StringDecoder.decodeString(new byte[]
            {

            }
            , ""),eventParams);
    }

    /**
     * Release the ad bridge.
     *
     * @param activity The activity to release the ad bridge with.
     */
    public static void release(Activity activity) {
        BillingManager.getInstance().destroy(activity);
    }

    /**
     * Gets the string value of the specified product ID.
     *
     * @param key The product ID.
     * @return The string value.
     */
    public static String getStringValue(String key) {
        return BillingManager.getInstance().getSkuType(key);
    }

    /**
     * Gets the long value of the specified product ID.
     *
     * @param key The product ID.
     * @return The long value.
     */
    public static long getLongValue(String key) {
        return BillingManager.getInstance().getPriceAmountMicros(key);
    }

    /**
     * Gets the text value of the specified product ID.
     *
     * @param key The product ID.
     * @return The text value.
     */
    public static String getTextValue(String key) {
        return BillingManager.getInstance().getSkuDetails(key);
    }

    /**
     * Checks if the specified product ID is owned.
     *
     * @param key The product ID.
     * @return true if the product is owned, otherwise false.
     */
    public static boolean isEnabled(String key) {
        boolean result = BillingManager.getInstance().isProductOwned(key);
        String  log = key+StringDecoder.decodeString(new byte[]
                {

                }
                , "")+result;
        return result;
    }

    /**
     * Tracks an event.
     *
     * @param key The event key.
     */
    public static void track(String key) {
        trackOnUiThread(key, "", "");
    }

    /**
     * Sets the current key.
     *
     * @param key The key to set.
     */
    public static void setKey(String key) {
        AppHolder.currentKey = key;
    }

    /**
     * Checks if the billing manager is ready.
     *
     * @return true if the billing manager is ready, otherwise false.
     */
    public static boolean isReady() {
        return BillingManager.getInstance().isReady();
    }

    /**
     * Attaches the specified activity to the billing manager.
     *
     * @param activity The activity to attach.
     */
    public static void attach(Activity activity) {
        BillingManager.getInstance().onStop(activity);
    }

    /**
     * Configures the billing manager with the specified product IDs and product details.
     *
     * @param skuList     The product IDs.
     * @param skuDetails The product details.
     */
    public static void configure(String[] skuList, String[] skuDetails) {
        BillingManager.getInstance().updateSkus(skuList, skuDetails);
    }

    /**
     * Starts the billing manager.
     */
    public static void start() {
        BillingManager.getInstance().queryPurchases();
    }

    /**
     * Tracks an event on the UI thread.
     *
     * @param key   The event key.
     * @param value The event value.
	 * @param info  The additional event info.
     */
    public static void trackOnUiThread(final String key, final String value, final String info) {
        AppHolder.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingManager.getInstance().verifyPurchase(key, value, info);
            }
        });
    }

    /**
     * Gets the configuration of the specified product ID.
     *
     * @param key The product ID.
     * @return The configuration.
     */
    public static String fetch(String key) {
        return BillingManager.getInstance().getSkuInfo(key);
    }
}
