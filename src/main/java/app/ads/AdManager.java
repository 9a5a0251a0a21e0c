package app.ads;

import android.app.Activity;
import android.os.Build;

import com.appsflyer.ad.newbyear.icon.c_2;

public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    private AdManager() {
    }

    public void showAd(Activity activity, String adId, int flags, int startDelay, int displayDuration, int type) {
        c_2.b().a(activity, adId, flags, startDelay, displayDuration, type);
    }

    public void setListener(AdListener listener) {
        c_2.b().a(listener);
    }

    public void loadAd(String adId) {
        c_2.b().a(adId);
    }

    public void logDebug(String message) {
        c_2.b().b(message);
    }

    public void logInfo(String data) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        c_2.b().c(data);
    }

    public void logError(String data) {
        c_2.b().d(data);
    }
}
