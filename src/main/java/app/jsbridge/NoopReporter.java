package app.jsbridge;

import com.appsflyer.b;
import com.appsflyer.e_2;
import com.appsflyer.p_2;

import crypto.StringDecoder;

import java.util.List;

public class NoopReporter implements EventReporter {
    private static String tag = StringDecoder.decode(new byte[]{}, "");

    @Override
    public void resetAll() {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean saveEventList(List<e_2> es) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void setAppUserId(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void setAdvertisingId(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public boolean setPhone(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setDeviceId(String msg) {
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
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + m);
        return true;
    }

    @Override
    public void clearReferrer(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public void onInterstitialAdClicked(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public void onRewardedVideoAdClosed(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public void setCountry(String msg) {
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
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setEmail(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean savePurchaseRecords(List<p_2> entries) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean saveProducts(List<b> entries) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setBrand(String m) {
        return true;
    }

    @Override
    public boolean setOptOut(boolean m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + m);
        return true;
    }

    @Override
    public boolean saveEvents(List<e_2> es) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }
}
