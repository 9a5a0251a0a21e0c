/*
 * Keeps process-wide static access to a main-thread Handler and an application Context.
 * setAppContext must run before callers such as DeviceInfo read getAppContext, or they see null.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContextHolder {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Context appContext;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    // 设置 App 级 context
    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
