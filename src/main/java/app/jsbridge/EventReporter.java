/*
 * Declares the calls through which user, device, attribution and ad-event data reach a reporting
 * backend. GameHost.start installs one implementation as the delegate of DeferredReporter, and
 * NoopReporter is an implementation that only writes to the log. Most setters return a boolean,
 * while the clear, reset and ad-callback methods return nothing.
 */
package app.jsbridge;

import com.appsflyer.ProductEntry;
import com.appsflyer.EventEntry;
import com.appsflyer.PurchaseRecord;

import java.util.List;

public interface EventReporter {
    void resetAll();

    void removeCustomerUserId(String s);

    /**
     * saveEvents and saveEventList take the same element type, so the two differ only in how an
     * implementation handles them.
     */
    boolean saveEvents(List<EventEntry> events);

    boolean setOptOut(boolean flag);

    boolean setEmail(String s);

    boolean saveEventList(List<EventEntry> events);

    void setAppUserId(String s);

    boolean savePurchaseRecords(List<PurchaseRecord> entries);

    void setAdvertisingId(String s);

    boolean saveProducts(List<ProductEntry> entries);

    boolean setPhone(String s);

    boolean setDeviceId(String s);

    boolean setDeeplink(String s);

    void clearDeeplink(String s);

    void setModel(String s);

    boolean setChannel(String s);

    boolean setBrand(String message);

    boolean setCustomerUserId(String s);

    void setOsVersion(String s);

    boolean setLanguage(String s);

    void clearReferrer(String s);

    void onInterstitialAdClicked(String s);

    void onRewardedVideoAdClosed(String s);

    void setCountry(String s);

    boolean setReferrer(String s);

    void setCurrencyCode(String s);
}
