package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import app.config.ConfigStore;
import crypto.StringDecoder;

/**
 * AppInfo - Application and device information utility
 */
public class AppInfo {
    
    /**
     * Get APK comment from ZIP file
     * @param context Android context
     * @return APK comment string or fallback
     */
    public static String getApkComment(Context context) {
        File apkFile = new File(context.getPackageCodePath());
        String comment = StringDecoder.decode(new byte[]{}, "");
        
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try (ZipFile zipFile = new ZipFile(apkFile)) {
                    comment = zipFile.getComment();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return comment;
    }
    
    /**
     * Get Android OS version
     * @return OS version string
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
    
    /**
     * Get package information
     * @param context Android context
     * @return PackageInfo or null
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return packageInfo;
    }
    
    /**
     * Get app identifier (package name or configured source)
     * @param context Android context
     * @return App identifier
     */
    public static String getAppIdentifier(Context context) {
        if (com.appsflyer.FeatureFlags.runsUnderOtherPackage(context)) {
            return ConfigStore.getInstance().getSource();
        }
        return context.getPackageName();
    }
    
    /**
     * Get app version code
     * @param context Android context
     * @return Version code as integer
     */
    public static int getVersionCode(Context context) {
        int versionCode;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            long longVersionCode = getPackageInfo(context).getLongVersionCode();
            versionCode = Integer.parseInt(String.valueOf(longVersionCode));
        } else {
            versionCode = getPackageInfo(context).versionCode;
            versionCode = Integer.parseInt(String.valueOf(versionCode));
        }
        
        return versionCode;
    }
    
    /**
     * Get app version name
     * @param context Android context
     * @return Version name string
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }
    
    /**
     * Check if app is debuggable
     * @param context Android context
     * @return True if app is in debug mode
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
    
    /**
     * Get the default locale's language code
     * @return Language code
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
