package app.device;

import crypto.StringDecoder;

/**
 * The ids that TrackingFacade stores for the upload engines, read back under the keys it writes them with.
 */
class StoredIds {

    // the build id of reportLinkedEvent
    static long getStoredLong() {
        // 0 when nothing was stored; the text getters below return empty text instead.
        return DeviceUtils.getLong(AppContextHolder.getAppContext(), StringDecoder.decodeString(new byte[]{}, ""), 0L);
    }

    // the action of reportLinkedEvent
    static String getStoredValue() {
        return DeviceUtils.getString(AppContextHolder.getAppContext(), StringDecoder.decodeString(new byte[]{}, ""), "");
    }

    // the customer id of setCustomerId and setBaseUrl
    static String getStoredValueAlt() {
        return DeviceUtils.getString(AppContextHolder.getAppContext(), StringDecoder.decodeString(new byte[]{}, ""), "");
    }
}
