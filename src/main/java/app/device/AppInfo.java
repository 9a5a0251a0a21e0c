/*
 * Reads facts about the running app and platform: version code and name, package name, debuggable
 * flag, default language and the comment stored in the installed APK archive. Most lookups go
 * through getPackageInfo, which returns null instead of throwing when the package cannot be found.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import crypto.StringDecoder;

class AppInfo {
    public static int getVersionCode(Context context) {
        int c = 0;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                // The long version code is turned into text and parsed back as an int. A value
                // above Integer.MAX_VALUE throws NumberFormatException, and a null PackageInfo
                // throws NullPointerException; both are caught, so the method returns 0.
                c = Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
            }else {
                c = Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
            }
        } catch (Exception e) {
        }

        return c;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Throws NullPointerException when getPackageInfo returned null.
        return info.versionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isDebuggable(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Null when the package manager reports NameNotFoundException.
        return pi;
    }

    public static String getApkComment(Context context) {
        File session = new File(context.getPackageCodePath());

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Try-with-resources closes the zip even when getComment throws; getComment is
                // null when the archive carries no comment.
                try (ZipFile zip = new ZipFile(session)) {
                    return zip.getComment();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached on API levels below KitKat or after an IOException, returning a decoded
        // constant.
        return StringDecoder.decode(new byte[]{}, "");
    }
}
