package app.jsbridge;

import com.appsflyer.b;
import com.appsflyer.e_2;
import com.appsflyer.p_2;

import crypto.StringDecoder;

import java.util.List;

public class NoopReporter implements EventReporter {
    private static String tag = StringDecoder.decode(new byte[]{}, "");

    @Override
    public void logInit() {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean logEventBatch(List<e_2> es) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void logWarning(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void logDetail(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public boolean logEnabled(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean logFailure(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean logSuccess(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void logInfo(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public void logDebug(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean logAccepted(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean logPending(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void logNotice(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public boolean logResult(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + m);
        return true;
    }

    @Override
    public void logTrace(String msg) {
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
    public void logAlert(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean logSkip(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void logLabel(String str) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + str);
    }

    @Override
    public void logMessage(String msg) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean logCheck(String m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean logPurchaseList(List<p_2> entries) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean logRecordList(List<b> entries) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean isEnabledFor(String m) {
        return true;
    }

    @Override
    public boolean logFlag(boolean m) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, "") + m);
        return true;
    }

    @Override
    public boolean logEventList(List<e_2> es) {
        android.util.Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }
}
