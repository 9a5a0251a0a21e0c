package app.ads;

import android.app.Activity;
import android.os.Build;

import com.appsflyer.ad.newbyear.icon.IconManager;

public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    private AdManager() {
    }

    public void showAd(Activity activity, String adId, int flags, int startDelay, int displayDuration, int type) {
        IconManager.getInstance().placeIcon(activity, adId, flags, startDelay, displayDuration, type);
    }

    public void setListener(AdListener listener) {
        IconManager.getInstance().setListener(listener);
    }

    public void loadAd(String adId) {
        IconManager.getInstance().showSlot(adId);
    }

    public void logDebug(String message) {
        IconManager.getInstance().hideSlot(message);
    }

    public void logInfo(String data) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        IconManager.getInstance().loadConfig(data);
    }

    public void logError(String data) {
        IconManager.getInstance().removeSlot(data);
    }
}
