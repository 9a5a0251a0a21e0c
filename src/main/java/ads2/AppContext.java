/*
 * Static accessors that forward to AppGlobals for the activity, application, main handler, event
 * logger and debug flag. isDebuggable instead tests the given context directly.
 */
package ads2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;

/**
 * 应用上下文管理类
 */
public class AppContext {

    public static Activity getActivity() {
        return com.appsflyer.AppGlobals.getActivity();
    }

    public static com.facebook.appevents.h_2 getAdSdk() {
        return com.appsflyer.AppGlobals.getEventLogger();
    }

    public static Application getApplication() {
        return com.appsflyer.AppGlobals.getApplication();
    }

    public static Handler getHandler() {
        return com.appsflyer.AppGlobals.getMainHandler();
    }

    public static boolean isDebugMode() {
        return com.appsflyer.AppGlobals.isDebuggable();
    }

    public static boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the context's ApplicationInfo flags; any nonzero result
        // means the application is marked debuggable.
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

}
