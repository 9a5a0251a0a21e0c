/*
 * Turns an AppLovin MAX ad event into several tracking calls. reportAdRevenue is the entry point
 * the banner and interstitial wrappers call. It maps the ad's network name to a partner code with
 * mapNetworkName and sends a purchase-style record through TrackingFacade. It then fans the
 * placement and format out through sendTrackingEvent, and for one particular format it also posts
 * a JSON revenue record to AdHub. The only shared state is the log tag, so calls may come in any
 * order and each report stands alone.
 */
package ads;

import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.appsflyer.k_2;

import org.json.JSONObject;

import ads2.AppContext;
import app.device.TrackingFacade;
import crypto.StringDecoder;

public class AdRevenueTracker {
    /**
     * Tag for the error logged when mapNetworkName meets a network name it has no code for. It is
     * decoded once, when the class loads.
     */
    private static String logTag  = StringDecoder.decode(new byte[]{}, "");

    /**
     * Steps run in a fixed order. The purchase record and the tracking event are sent outside the
     * try, so an exception from them, or from a null ad, reaches the calling ad listener and the
     * JSON step is skipped. Only failures in the JSON step are swallowed.
     */
    public static void reportAdRevenue(String adFormat, String adPlacement, MaxAd ad) {
        // 映射渠道商代码
        String mediationPartner = mapNetworkName(ad.getNetworkName());

        // The ad unit id is passed twice. The revenue comes straight from the ad, and the mapped
        // partner code and the network placement come last.
        TrackingFacade.trackPurchaseFull(StringDecoder.decode(new byte[]{}, ""), adPlacement, ad.getAdUnitId(),
                StringDecoder.decode(new byte[]{}, ""), adFormat, ad.getRevenue(),
                StringDecoder.decode(new byte[]{}, ""), ad.getAdUnitId(), mediationPartner, ad.getNetworkPlacement());

        // Passes placement before format, the reverse of this method's own parameter order.
        sendTrackingEvent(adPlacement, adFormat, mediationPartner);

        try {
            // Only ads reported with one decoded format value get the extra JSON record.
            // TextUtils.equals also accepts a null adFormat, which simply fails the match.
            if (TextUtils.equals(adFormat, StringDecoder.decode(new byte[]{}, ""))) {
                // Each put pairs a decoded key with a value. The revenue is written under two
                // keys, and two entries carry constant decoded values rather than ad data.
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(StringDecoder.decode(new byte[]{}, ""), adPlacement);
                jSONObject.put(StringDecoder.decode(new byte[]{}, ""), ad.getRevenue());
                jSONObject.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                jSONObject.put(StringDecoder.decode(new byte[]{}, ""), ad.getNetworkName());
                // getFormat() is dereferenced here, so an ad without a format throws and the catch
                // below drops the whole JSON record.
                jSONObject.put(StringDecoder.decode(new byte[]{}, ""), ad.getFormat().getDisplayName());
                jSONObject.put(StringDecoder.decode(new byte[]{}, ""), ad.getAdUnitId());
                jSONObject.put(StringDecoder.decode(new byte[]{}, ""), ad.getRevenue());
                jSONObject.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // The record is passed as its serialized string, not as the JSONObject.
                com.appsflyer.AdHub.onAdRevenue(jSONObject.toString());
            }
        } catch (Exception e3) { }
    }

    /**
     * Bridge for callers that hold the ad as Object. Anything that is not a MaxAd throws
     * ClassCastException before any tracking is sent.
     */
    public static void reportAdRevenue(String adFormat, String adPlacement, Object obj) {
        reportAdRevenue(adFormat, adPlacement, (MaxAd) obj);
    }

    /**
     * Works in two passes: the first switch picks a slot index from the name, and the second
     * returns the decoded partner code for that slot.
     */
    public static String mapNetworkName(String name) {
        // 先按哈希匹配网络名，再返回对应代码
        int index = 15;
        // The hash only narrows the choice; each case then confirms with equals. A different name
        // that shares a hash drops to -1 instead of borrowing another network's code.
        switch (name.hashCode()) {
            case -2118473762:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 7;
                    break;
                }
                index = -1;
                break;
            case -2101398755:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case -2101048242:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 8;
                    break;
                }
                index = -1;
                break;
            case -1911674237:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 16;
                    break;
                }
                index = -1;
                break;
            case -1841273621:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 29;
                    break;
                }
                index = -1;
                break;
            case -1815097323:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 17;
                    break;
                }
                index = -1;
                break;
            case -1797095055:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 19;
                    break;
                }
                index = -1;
                break;
            case -1721428911:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 22;
                    break;
                }
                index = -1;
                break;
            case -1654014959:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 23;
                    break;
                }
                index = -1;
                break;
            case -1483680708:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 27;
                    break;
                }
                index = -1;
                break;
            case -1207509743:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 26;
                    break;
                }
                index = -1;
                break;
            case -1164953351:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 12;
                    break;
                }
                index = -1;
                break;
            case -885611305:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case -795510179:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 13;
                    break;
                }
                index = -1;
                break;
            case -792031545:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case -513187163:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case 2336756:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 10;
                    break;
                }
                index = -1;
                break;
            case 2390490:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 11;
                    break;
                }
                index = -1;
                break;
            case 2424269:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 14;
                    break;
                }
                index = -1;
                break;
            case 2581482:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 18;
                    break;
                }
                index = -1;
                break;
            case 63078704:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 24;
                    break;
                }
                index = -1;
                break;
            case 82545010:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 25;
                    break;
                }
                index = -1;
                break;
            case 149942051:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 9;
                    break;
                }
                index = -1;
                break;
            case 561774310:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 822154038:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            case 1214795319:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case 1536087374:
                // A match here leaves index at its starting value of 15.
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    break;
                }
                index = -1;
                break;
            case 1550256801:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 28;
                    break;
                }
                index = -1;
                break;
            case 1553154373:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 20;
                    break;
                }
                index = -1;
                break;
            case 2015979731:
                if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 21;
                    break;
                }
                index = -1;
                break;
            // Any name whose hash has no case gets -1 and is treated as unknown below.
            default:
                index = -1;
                break;
        }
        // Example: a name with hash 2336756 that also equals the decoded string in that case sets
        // index 10, so case 10 here returns its decoded code.
        switch (index) {
            case 0:
                return StringDecoder.decode(new byte[]{}, "");
            case 1:
                return StringDecoder.decode(new byte[]{}, "");
            case 2:
                return StringDecoder.decode(new byte[]{}, "");
            case 3:
                return StringDecoder.decode(new byte[]{}, "");
            case 4:
                return StringDecoder.decode(new byte[]{}, "");
            case 5:
                return StringDecoder.decode(new byte[]{}, "");
            case 6:
                return StringDecoder.decode(new byte[]{}, "");
            case 7:
                return StringDecoder.decode(new byte[]{}, "");
            case 8:
                return StringDecoder.decode(new byte[]{}, "");
            case 9:
                return StringDecoder.decode(new byte[]{}, "");
            case 10:
                return StringDecoder.decode(new byte[]{}, "");
            case 11:
                return StringDecoder.decode(new byte[]{}, "");
            case 12:
                return StringDecoder.decode(new byte[]{}, "");
            case 13:
                return StringDecoder.decode(new byte[]{}, "");
            case 14:
                return StringDecoder.decode(new byte[]{}, "");
            case 15:
                return StringDecoder.decode(new byte[]{}, "");
            case 16:
                return StringDecoder.decode(new byte[]{}, "");
            case 17:
                return StringDecoder.decode(new byte[]{}, "");
            case 18:
                return StringDecoder.decode(new byte[]{}, "");
            case 19:
                return StringDecoder.decode(new byte[]{}, "");
            case 20:
                return StringDecoder.decode(new byte[]{}, "");
            case 21:
                return StringDecoder.decode(new byte[]{}, "");
            case 22:
                return StringDecoder.decode(new byte[]{}, "");
            case 23:
                return StringDecoder.decode(new byte[]{}, "");
            case 24:
                return StringDecoder.decode(new byte[]{}, "");
            case 25:
                return StringDecoder.decode(new byte[]{}, "");
            case 26:
                return StringDecoder.decode(new byte[]{}, "");
            case 27:
                return StringDecoder.decode(new byte[]{}, "");
            case 28:
                return StringDecoder.decode(new byte[]{}, "");
            case 29:
                return StringDecoder.decode(new byte[]{}, "");
            // Unknown names (index -1) are logged with the name appended and returned unchanged,
            // so the caller still gets a usable partner value.
            default:
                Log.e(logTag, StringDecoder.decode(new byte[]{}, "") + name);
                return name;
        }
    }

    /**
     * 统一的发送渠道
     */
    private static void sendTrackingEvent(String placement, String format, String mediationPartner) {
        // recordEvent takes format first, then placement.
        recordEvent(format, placement);

        // One event name joins placement, a decoded separator and format, in that order.
        String eventName = placement + StringDecoder.decode(new byte[]{}, "") + format;
        // Each outbound call has its own try, so a failure in the first still lets the second run.
        // Errors only print a stack trace.
        try {
            k_2.b(eventName);
        } catch (Exception e190) {
            e190.printStackTrace();
        }

        // Sends the same event name along with the mapped partner code, using the application
        // object from AppContext.
        try {
            com.appsflyer.d_2.a(AppContext.getApplication(), eventName, mediationPartner);
        } catch (Exception e19g) {
            e19g.printStackTrace();
        }
    }

    private static void recordEvent(String adFormat, String adPlacement) {
    }
}
