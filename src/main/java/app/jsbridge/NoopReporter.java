/*
 * Implements EventReporter by writing one line at error level to the Android log for each call,
 * under a single shared tag, without storing or sending anything. Every boolean method returns
 * true whatever its argument, so a caller always sees success. Some methods append their argument
 * to the logged message, while the others log a fixed message and ignore it, and setBrand logs
 * nothing at all.
 */
package app.jsbridge;

import com.appsflyer.ProductEntry;
import com.appsflyer.EventEntry;
import com.appsflyer.PurchaseRecord;

import crypto.StringDecoder;

import java.util.List;

public class NoopReporter implements EventReporter {
    /**
     * Decoded once when the class is initialised and shared by every instance and method.
     */
    private static String tag = StringDecoder.decode(new byte[]{}, "");

    @Override
    public void resetAll() {
        // Logs a fixed message: nothing is reset, because this class keeps no state.
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean saveEventList(List<EventEntry> es) {
        // Reports success without reading the list, so a null or empty list gives the same true.
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void setAppUserId(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void setAdvertisingId(String msg) {
        // The argument is joined to the message by string concatenation, so a null argument is
        // logged as the text "null" and nothing is thrown.
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public boolean setPhone(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setDeviceId(String msg) {
        // The id itself is not logged; only the fixed message appears.
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setDeeplink(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void clearDeeplink(String msg) {
        // Like the other clear methods, this logs its argument even though no stored value exists
        // to clear.
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public void setModel(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setChannel(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setCustomerUserId(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void setOsVersion(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public boolean setLanguage(String m) {
        // Logs the language and reports success for any input, including null or an empty string.
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + m);
        return true;
    }

    @Override
    public void clearReferrer(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public void onInterstitialAdClicked(String msg) {
        // The ad callbacks behave exactly like the setters: one log line with the argument
        // appended and no further effect.
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public void onRewardedVideoAdClosed(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public void setCountry(String msg) {
        // The country value is dropped: only the fixed message is logged.
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setReferrer(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void setCurrencyCode(String str) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + str);
    }

    @Override
    public void removeCustomerUserId(String msg) {
        // Nothing is removed, since setCustomerUserId never stored a value.
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setEmail(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean savePurchaseRecords(List<PurchaseRecord> entries) {
        // The purchase records are neither read nor logged, and the method returns true even for a
        // null list.
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean saveProducts(List<ProductEntry> entries) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setBrand(String m) {
        // The only method that writes nothing to the log, yet it still returns true like the other
        // setters.
        return true;
    }

    @Override
    public boolean setOptOut(boolean m) {
        // Concatenating a boolean appends the text "true" or "false" to the message.
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + m);
        return true;
    }

    @Override
    public boolean saveEvents(List<EventEntry> es) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }
}
