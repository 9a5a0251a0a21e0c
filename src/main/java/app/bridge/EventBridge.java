/*
 * Forwards reporting calls to the older Cocos2dx JavaScript runtime. Each setter, clear or save
 * method maps its call onto putValue with a decoded key and a string payload, and list payloads
 * are first serialized to JSON through JsonMapper. putValue prefixes the script with a tag chosen
 * by resolveEventTag from GameHost state. It then posts evaluation to the GL thread of the current
 * Cocos2dxActivity. When GameHost is disabled or another activity is in front, nothing is sent and
 * false is returned; void methods drop that result.
 */
package app.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.EventEntry;
import com.appsflyer.JsonMapper;
import com.appsflyer.PurchaseRecord;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import app.jsbridge.GameHost;
import app.jsbridge.BaseReporter;
import crypto.StringDecoder;

public class EventBridge extends BaseReporter {

    private final String defaultTag = StringDecoder.decode(new byte[]{}, "");

    private final String alternateTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Tag priority: tag mode 1 returns alternateTag regardless of the host's event tag. Otherwise
     * a non-empty host event tag wins, and a null or empty one falls back to defaultTag. For
     * example, mode 0 with a host event tag set uses that host tag.
     */
    private String resolveEventTag() {
        if (GameHost.getInstance().getTagMode() == 1) {
            return alternateTag;
        }

        if (!TextUtils.isEmpty(GameHost.getInstance().getEventTag())) {
            return GameHost.getInstance().getEventTag();
        }

        return defaultTag;
    }

    @Override
    protected boolean putValue(String name, String value) {
        // This check comes before the script is built, so a disabled host never reads the current
        // activity or schedules any work.
        if (!GameHost.getInstance().enabled) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        //全局调用
        final String script = resolveEventTag() + StringDecoder.decode(new byte[]{}, "") + name
                + StringDecoder.decode(new byte[]{}, "") + escapeScriptValue(value) + StringDecoder.decode(new byte[]{}, "");
        // The cast below runs only after this instanceof check, so a null or non-Cocos2dx activity
        // makes the call return false instead of throwing.
        if (GameHost.getInstance().getCurrentActivity() instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) GameHost.getInstance().getCurrentActivity()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The script is captured as a final local, so the Runnable evaluates exactly
                    // the string built at call time even though it runs later on the GL thread.
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Clearing is expressed as sending an empty string as the value under this method's key.
     */
    @Override
    public void removeCustomerUserId(String userId) {
        putValue(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void setAppUserId(String value) {
        putValue(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public boolean setEmail(String email) {
        return putValue(StringDecoder.decode(new byte[]{}, ""), email);
    }

    @Override
    public void setAdvertisingId(String value) {
        putValue(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public void clearDeeplink(String value) {
        // Like the other clear methods, this sends an empty value rather than skipping the call.
        putValue(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean setDeeplink(String url) {
        return putValue(StringDecoder.decode(new byte[]{}, ""), url);
    }

    @Override
    public void setModel(String value) {
        putValue(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public boolean setCustomerUserId(String userid) {
        return putValue(StringDecoder.decode(new byte[]{}, ""), userid);
    }

    @Override
    public void setOsVersion(String value) {
        putValue(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public void onInterstitialAdClicked(String adUnitId) {
        putValue(StringDecoder.decode(new byte[]{}, ""), adUnitId);
    }

    @Override
    public void onRewardedVideoAdClosed(String adUnitId) {
        putValue(StringDecoder.decode(new byte[]{}, ""), adUnitId);
    }

    @Override
    public void clearReferrer(String value) {
        putValue(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void setCountry(String value) {
        putValue(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public boolean savePurchaseRecords(List<PurchaseRecord> purchases) {
        // The whole list becomes one JSON string and then passes through escapeScriptValue like
        // any plain value before it is embedded in the script.
        return putValue(StringDecoder.decode(new byte[]{}, ""), JsonMapper.getInstance().toJson(purchases));
    }

    @Override
    public boolean saveProducts(List<com.appsflyer.ProductEntry> products) {
        return putValue(StringDecoder.decode(new byte[]{}, ""), JsonMapper.getInstance().toJson(products));
    }

    @Override
    public void resetAll() {
        // Unlike the clear methods, reset sends a decoded constant as its value instead of an
        // empty literal.
        putValue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean saveEvents(List<EventEntry> events) {
        return putValue(StringDecoder.decode(new byte[]{}, ""), JsonMapper.getInstance().toJson(events));
    }

    @Override
    public void setCurrencyCode(String value) {
        // Concatenating with the empty literal turns a null value into the text "null" instead of
        // passing a null reference to putValue.
        putValue(StringDecoder.decode(new byte[]{}, ""), "" + value);
    }

    @Override
    public boolean setReferrer(String referrer) {
        return putValue(StringDecoder.decode(new byte[]{}, ""), referrer);
    }

    @Override
    public boolean setOptOut(boolean optOut) {
        // The boolean is sent as the text "true" or "false".
        return putValue(StringDecoder.decode(new byte[]{}, ""), "" + optOut);
    }

    @Override
    public boolean saveEventList(List<EventEntry> events) {
        // The events are serialized the same way as in saveEvents and sent as JSON text under this
        // method's key.
        return putValue(StringDecoder.decode(new byte[]{}, ""), JsonMapper.getInstance().toJson(events));
    }

}
