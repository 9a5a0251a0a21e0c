/*
 * Maps each reporting call of the EventReporter interface onto a single key/value write through
 * the abstract putValue, so a subclass only decides where the pair goes. Every key comes from
 * StringDecoder.decode, list arguments are serialized to JSON through the JsonMapper singleton,
 * and scalar arguments are passed on as strings. Boolean methods return putValue's result so a
 * caller can tell whether the write was accepted; void methods drop it. escapeScriptValue is a
 * helper for subclasses that embed a value inside a quoted script literal.
 */
package app.jsbridge;

import com.appsflyer.ProductEntry;
import com.appsflyer.EventEntry;
import com.appsflyer.JsonMapper;
import com.appsflyer.PurchaseRecord;

import crypto.StringDecoder;

import java.util.List;

public abstract class BaseReporter implements EventReporter
{
    @Override
    public void resetAll()
    {
        putValue(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""));
    }

    @Override
    public boolean saveEvents(List<EventEntry> events)
    {
        // JSON serialization happens before putValue is called, so the subclass only ever sees a
        // string.
        return putValue(StringDecoder.decode(new byte[0], ""), JsonMapper.getInstance().toJson(events));
    }

    @Override
    public void removeCustomerUserId(String userId)
    {
        // The userId argument is ignored; the key is overwritten with an empty string.
        putValue(StringDecoder.decode(new byte[0], ""), ""); //RESET
    }

    @Override
    public void setAppUserId(String userId)
    {
        putValue(StringDecoder.decode(new byte[0], ""), userId);
    }

    @Override
    public boolean setEmail(String email)
    {
        return putValue(StringDecoder.decode(new byte[0], ""), email);
    }

    @Override
    public boolean setPhone(String phone)
    {
        return putValue(StringDecoder.decode(new byte[0], ""), phone);
    }

    @Override
    public boolean setDeviceId(String deviceId)
    {
        return putValue(StringDecoder.decode(new byte[0], ""), deviceId);
    }

    @Override
    public void setAdvertisingId(String advertisingId)
    {
        putValue(StringDecoder.decode(new byte[0], ""), advertisingId);
    }

    @Override
    public void clearDeeplink(String dummy)
    {
        // Like removeCustomerUserId, the argument is ignored and an empty string is written.
        putValue(StringDecoder.decode(new byte[0], ""), ""); //RESET
    }

    @Override
    public boolean setDeeplink(String deepLink)
    {
        return putValue(StringDecoder.decode(new byte[0], ""), deepLink);
    }

    @Override
    public boolean setChannel(String channel)
    {
        return putValue(StringDecoder.decode(new byte[0], ""), channel);
    }

    @Override
    public boolean setBrand(String brand)
    {
        return putValue(StringDecoder.decode(new byte[0], ""), brand);
    }

    @Override
    public void setModel(String model)
    {
        putValue(StringDecoder.decode(new byte[0], ""), model);
    }

    @Override
    public boolean setCustomerUserId(String userId)
    {
        return putValue(StringDecoder.decode(new byte[0], ""), userId);
    }

    @Override
    public void setOsVersion(String osVersion)
    {
        putValue(StringDecoder.decode(new byte[0], ""), osVersion);
    }

    @Override
    public void onInterstitialAdClicked(String value)
    {
        putValue(StringDecoder.decode(new byte[0], ""), value);
    }

    @Override
    public void onRewardedVideoAdClosed(String value)
    {
        putValue(StringDecoder.decode(new byte[0], ""), value);
    }

    @Override
    public void clearReferrer(String dummy)
    {
        // The argument is ignored; an empty string is written.
        putValue(StringDecoder.decode(new byte[0], ""), "");
    }

    @Override
    public boolean setLanguage(String language)
    {
        return putValue(StringDecoder.decode(new byte[0], ""), language);
    }

    @Override
    public void setCountry(String countryCode)
    {
        putValue(StringDecoder.decode(new byte[0], ""), countryCode);
    }

    @Override
    public void setCurrencyCode(String currencyCode)
    {
        // Concatenating with "" makes a null code arrive as the text "null" rather than a null
        // value.
        putValue(StringDecoder.decode(new byte[0], ""), "" + currencyCode);
    }

    @Override
    public boolean setReferrer(String referrer)
    {
        return putValue(StringDecoder.decode(new byte[0], ""), referrer);
    }

    @Override
    public boolean savePurchaseRecords(List<PurchaseRecord> records)
    {
        return putValue(StringDecoder.decode(new byte[0], ""), JsonMapper.getInstance().toJson(records));
    }

    @Override
    public boolean saveProducts(List<ProductEntry> purchases)
    {
        return putValue(StringDecoder.decode(new byte[0], ""), JsonMapper.getInstance().toJson(purchases));
    }

    @Override
    public boolean setOptOut(boolean optOut)
    {
        // The flag is stored as the text "true" or "false".
        return putValue(StringDecoder.decode(new byte[0], ""), "" + optOut);
    }

    @Override
    public boolean saveEventList(List<EventEntry> list)
    {
        return putValue(StringDecoder.decode(new byte[0], ""), JsonMapper.getInstance().toJson(list));
    }

    /**
     * Receives each decoded key with its value; returning false signals the write was not
     * accepted, which the boolean methods pass straight back to their callers.
     */
    protected abstract boolean putValue(String key, String value);

    /** The value as the body of a script string literal: backslashes, quotes and line breaks escaped. */
    protected static String escapeScriptValue(String value)
    {
        StringBuilder sb = new StringBuilder();
        // String.valueOf turns a null value into the four characters "null", so the loop never
        // sees null.
        for (char c : String.valueOf(value).toCharArray())
        {
            switch (c)
            {
                // A backslash or either quote gets a preceding backslash, so the value cannot
                // close the literal early; for example a"b becomes a\"b.
                case '\\': case '\'': case '"': sb.append('\\').append(c); break;
                // Raw line breaks are not allowed inside a script string literal, so they become
                // the two-character escapes \n and \r.
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                // Every other character, including non-ASCII, is copied unchanged.
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
