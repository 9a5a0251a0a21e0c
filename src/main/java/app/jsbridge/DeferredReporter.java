/*
 * Routes every EventReporter call to a replaceable delegate and, for most boolean calls, keeps the
 * value when the delegate answers false. The shared singleton starts with a NoopReporter delegate;
 * setDelegate swaps in a real one, and replayPending then resends what was kept. Replay re-enters
 * the class's own methods, so a value the new delegate still rejects is kept again for a later
 * replay.
 */
package app.jsbridge;

import android.text.TextUtils;

import com.appsflyer.ProductEntry;
import com.appsflyer.EventEntry;
import com.appsflyer.PurchaseRecord;

import app.device.TrackingFacade;
import analytics.SdkState;
import crypto.StringDecoder;

import java.util.List;

public class DeferredReporter implements EventReporter
{
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DeferredReporter instance = new DeferredReporter();

    /**
     * Holds at most one value per kind: a later rejected call overwrites the earlier one rather
     * than queuing it.
     */
    public static class PendingData {
        List<EventEntry> pendingEvents, events;
        String deeplink, referrer, email, phone, customerUserId, deviceId;
        List<PurchaseRecord> purchaseRecords;
        List<ProductEntry> purchases;
        boolean optOut;
    }

    private final String storageKey = StringDecoder.decode(new byte[0], "");
    private final PendingData pending = new PendingData();
    /**
     * Every call goes here; replacing it does not replay anything by itself.
     */
    private EventReporter delegate = new NoopReporter();

    private DeferredReporter() {}

    public static DeferredReporter getInstance()
    {
        return instance;
    }

    /**
     * Callers that need buffered values delivered must call replayPending after this.
     */
    public void setDelegate(EventReporter reporter)
    {
        this.delegate = reporter;
    }

    @Override
    public boolean saveEvents(List<EventEntry> e)
    {
        // The buffer is filled only on a false return; a true return leaves any older pending list
        // in place.
        if (!delegate.saveEvents(e))
        {
            pending.pendingEvents = e;
            return false;
        }
        return true;
    }

    @Override
    public void setCurrencyCode(String cur)
    {
        delegate.setCurrencyCode(cur);
    }

    @Override
    public void removeCustomerUserId(String userId)
    {
        delegate.removeCustomerUserId(userId);
    }

    @Override
    public boolean setEmail(String email)
    {
        if (!delegate.setEmail(email))
        {
            pending.email = email;
            return false;
        }
        return true;
    }

    @Override
    public boolean setPhone(String phone)
    {
        if (!delegate.setPhone(phone))
        {
            pending.phone = phone;
            return false;
        }
        return true;
    }

    @Override
    public boolean setDeviceId(String deviceId)
    {
        if (!delegate.setDeviceId(deviceId))
        {
            pending.deviceId = deviceId;
            return false;
        }
        return true;
    }

    @Override
    public void setAdvertisingId(String id)
    {
        delegate.setAdvertisingId(id);
    }

    @Override
    public void clearDeeplink(String dl)
    {
        delegate.clearDeeplink(dl);
    }

    @Override
    public boolean setDeeplink(String deepLink)
    {
        if (!delegate.setDeeplink(deepLink))
        {
            pending.deeplink = deepLink;
            return false;
        }
        return true;
    }

    @Override
    public boolean setChannel(String s)
    {
        // setChannel, setBrand and setLanguage forward the result but keep nothing, so a value
        // rejected here is lost.
        if (!delegate.setChannel(s))
            return false;
        return true;
    }

    @Override
    public boolean setBrand(String b)
    {
        if (!delegate.setBrand(b))
            return false;
        return true;
    }

    @Override
    public void setModel(String m)
    {
        delegate.setModel(m);
    }

    @Override
    public boolean setCustomerUserId(String userId)
    {
        boolean tmp;
        // Stored before the delegate call and whatever it returns, unlike the buffered setters
        // that store only on failure.
        pending.customerUserId = userId;
        tmp = delegate.setCustomerUserId(userId);
        return tmp;
    }

    @Override
    public void setOsVersion(String osVer)
    {
        delegate.setOsVersion(osVer);
    }

    @Override
    public void onInterstitialAdClicked(String dummy)
    {
        delegate.onInterstitialAdClicked(dummy);
    }

    @Override
    public void onRewardedVideoAdClosed(String dummy)
    {
        delegate.onRewardedVideoAdClosed(dummy);
    }

    @Override
    public void clearReferrer(String reff)
    {
        delegate.clearReferrer(reff);
    }

    @Override
    public boolean setLanguage(String language)
    {
        if (!delegate.setLanguage(language))
            return false;
        return true;
    }

    @Override
    public void setCountry(String countryCode)
    {
        delegate.setCountry(countryCode);
    }

    @Override
    public void resetAll()
    {
        delegate.resetAll();
    }

    @Override
    public boolean saveProducts(List<ProductEntry> purchases)
    {
        if (!delegate.saveProducts(purchases))
        {
            pending.purchases = purchases;
            return false;
        }
        return true;
    }

    @Override
    public void setAppUserId(String userId)
    {
        delegate.setAppUserId(userId);
    }

    @Override
    public boolean setReferrer(String referrer)
    {
        if (!delegate.setReferrer(referrer))
        {
            pending.referrer = referrer;
            return false;
        }
        return true;
    }

    @Override
    public boolean savePurchaseRecords(List<PurchaseRecord> recs)
    {
        if (!delegate.savePurchaseRecords(recs))
        {
            pending.purchaseRecords = recs;
            return false;
        }
        return true;
    }

    @Override
    public boolean setOptOut(boolean optOut)
    {
        // Also stored unconditionally before forwarding.
        pending.optOut = optOut;
        return delegate.setOptOut(optOut);
    }

    @Override
    public boolean saveEventList(List<EventEntry> list)
    {
        if (!delegate.saveEventList(list))
        {
            pending.events = list;
            return false;
        }
        return true;
    }

    /**
     * Does nothing with the pending buffers unless GameHost reports enabled; pending fields are
     * never cleared, so values accepted earlier are sent again on each replay.
     */
    public void replayPending() {
        if (GameHost.getInstance().enabled)
        {
            // 1) Start with deleting all values
            StringDecoder.decode(new byte[] {}, "");
            // The SDK config is fetched before the reset so the opt-out flag and customer user ID
            // read below come from it.
            SdkState.getInstance().fetchConfig();
            // Everything is cleared first so the values written in the following steps are not
            // overwritten by the reset.
            DeferredReporter.getInstance().resetAll();

            // 2) Set opt out flag
            boolean optOut = SdkState.getInstance().isReady();
            byte[] optoutStatus = new byte[] {0x9};

            // The opt-out flag is taken from SdkState.isReady() and pushed to TrackingFacade
            // before it goes to the delegate.
            TrackingFacade.trackAppEventOption(StringDecoder.decode(new byte[] {}, ""), optOut ? StringDecoder.decode(optoutStatus, "") : StringDecoder.decode(new byte[] {0x0}, ""), true);
            setOptOut(optOut);

            // 3) Set customer user Id
            if (!TextUtils.isEmpty(SdkState.getInstance().getCustomerUserId()))
            {
                setCustomerUserId(SdkState.getInstance().getCustomerUserId());
            }

            // 4) Replay pending lists
            if (pending.pendingEvents != null)
            {
                // Each list is replayed only if a delegate once rejected it; the result is
                // ignored, and a second rejection stores the same list again.
                saveEvents(pending.pendingEvents);
            }

            if (pending.purchases != null)
            {
                StringDecoder.decode(new byte[] {}, "");
                saveProducts(pending.purchases);
            }

            if (pending.events != null)
            {
                saveEventList(pending.events);
            }

            if (pending.purchaseRecords != null)
            {
                savePurchaseRecords(pending.purchaseRecords);
            }

            // 5) Replay pending values
            if (pending.deeplink != null)
            {
                // Scalar values follow the lists, in the order deeplink, referrer, email, phone,
                // device ID.
                setDeeplink(pending.deeplink);
            }

            if (pending.referrer != null)
            {
                setReferrer(pending.referrer);
            }

            if (pending.email != null)
            {
                setEmail(pending.email);
            }

            if (pending.phone != null)
            {
                setPhone(pending.phone);
            }

            if (pending.deviceId != null)
            {
                setDeviceId(pending.deviceId);
            }
        }
        else
        {
            // When GameHost is not enabled only the currency code is forwarded, and the buffered
            // values stay untouched.
            DeferredReporter.getInstance().setCurrencyCode(StringDecoder.decode(new byte[] {}, ""));
        }
    }
}
