/*
 * Holds reporting constants: an API version, endpoint paths and a default token, all decoded at
 * class load. It also holds the current token as mutable static state, which setCurrentToken
 * replaces and isCurrentTokenDefault compares against defaultValue.
 */
package app.device;

import android.text.TextUtils;

import crypto.StringDecoder;

public class ReportConfig {
    public static final int API_VERSION = 1;
    public static final String REPORT_EVENTS_PATH = StringDecoder.decode(new byte[]{}, "");

    public static final String GET_MSGID_PATH = StringDecoder.decode(new byte[]{}, "");

    public static final String USER_MSGID_PATH = StringDecoder.decode(new byte[]{}, "");

    public static final String USER_REPORT_PATH = StringDecoder.decode(new byte[]{}, "");

    /**
     * Unlike the final constants, this value can be reassigned, which changes the result of
     * isCurrentTokenDefault.
     */
    public static String defaultValue = StringDecoder.decode(new byte[]{}, "");

    public static final String DEFAULT_TOKEN = StringDecoder.decode(new byte[]{}, "");

    /**
     * Stays the empty string until setCurrentToken runs.
     */
    private static String currentToken = "";

    public static void setCurrentToken(String token){
        currentToken = token;
    }

    public static boolean isCurrentTokenDefault(){
        // TextUtils.equals also treats two null values as equal.
        return TextUtils.equals(currentToken,defaultValue);
    }

    public static String getCurrentToken(){
        return currentToken;
    }
}
