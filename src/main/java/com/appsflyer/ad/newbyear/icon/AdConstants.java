/*
 * Holds string constants shared by the ad views, each computed once when the class loads by
 * passing its own bytes and key to StringDecoder.decode. The names group them as ad event kinds,
 * an empty marker and destination kinds, but nothing here reads them.
 */
package com.appsflyer.ad.newbyear.icon;

import crypto.StringDecoder;

public class AdConstants {
    public static final String IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public static final String CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String REWARDED = StringDecoder.decode(new byte[]{}, "");
    public static final String REWARDED_CLICK = StringDecoder.decode(new byte[]{}, "");

    public static final String EMPTY = StringDecoder.decode(new byte[]{},"");

    public static final String STORE = StringDecoder.decode(new byte[]{}, "");
    public static final String URL = StringDecoder.decode(new byte[]{}, "");
    public static final String BOX = StringDecoder.decode(new byte[]{}, "");
    public static final String APPLUCK = StringDecoder.decode(new byte[]{}, "");
}
