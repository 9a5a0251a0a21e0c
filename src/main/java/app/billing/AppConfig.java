package app.billing;

import android.content.Context;
import android.text.TextUtils;

import crypto.StringDecoder;

public final class AppConfig {

    public static final String packageNameA = StringDecoder.decodeString(new byte[]
        {
  
        }
    , "");

    public static final String packageNameB = StringDecoder.decodeString(new byte[]
        {
 
        }
    , "");

    public static final String packageNameC = StringDecoder.decodeString(new byte[]
        {
 
        }
    , "");

    public static final String packageNameD = StringDecoder.decodeString(new byte[]
        {

        }
    , "");
	
    /**
     * Determines if the current app is one of the target apps.
     * @param context The application context
     * @return true if the current app is one of the target apps, false otherwise
     */
    public static boolean isTargetPackage(Context context) {
        return TextUtils.equals(StringDecoder.decodeString(new byte[]
                        {

                        }
                ,""), 
            context.getPackageName()) 
            || TextUtils.equals(StringDecoder.decodeString(new byte[]
                        {

                        }
            ,"") , 
            context.getPackageName());
    }
}
