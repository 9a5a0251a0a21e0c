/*
 * Holds ten shared String constants, each computed once when the class initializes by passing a
 * byte array and a key to StringDecoder.decodeString. Their values exist only at runtime, so other
 * code should compare against them with equals rather than rely on any source text.
 */
package ads;

import crypto.StringDecoder;

public class AdEvents {
    public static final String bannerType = StringDecoder.decodeString(new byte[] {}, "");
    public static final String nativeType = StringDecoder.decodeString(new byte[] {}, "");
    public static final String interstitialType = StringDecoder.decodeString(new byte[] {}, "");
    public static final String videoType = StringDecoder.decodeString(new byte[] {}, "");
    public static final String requestEvent = StringDecoder.decodeString(new byte[] {}, "");
    public static final String impressionEvent = StringDecoder.decodeString(new byte[] {}, "");
    public static final String clickEvent = StringDecoder.decodeString(new byte[] {}, "");
    public static final String revenueEvent = StringDecoder.decodeString(new byte[] {}, "");
    public static final String rewardedType = StringDecoder.decodeString(new byte[] {}, "");
    public static final String closeEvent = StringDecoder.decodeString(new byte[] {}, "");
}
