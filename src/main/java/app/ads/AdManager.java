/*
 * Singleton facade over the IconManager singleton. Every public method forwards its arguments
 * unchanged to IconManager. Only loadConfig adds a check of its own, which gates on the platform
 * API level.
 */
package app.ads;

import android.app.Activity;
import android.os.Build;

import com.appsflyer.ad.newbyear.icon.IconManager;

public class AdManager {

    /**
     * Created eagerly when the class loads, and the private constructor below keeps it the sole
     * instance.
     */
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    private AdManager() {
    }

    public void placeIcon(Activity activity, String id, int width, int height, int left, int top) {
        IconManager.getInstance().placeIcon(activity, id, width, height, left, top);
    }

    public void setListener(AdListener listener) {
        IconManager.getInstance().setListener(listener);
    }

    public void showSlot(String id) {
        IconManager.getInstance().showSlot(id);
    }

    public void hideSlot(String id) {
        IconManager.getInstance().hideSlot(id);
    }

    public void loadConfig(String config) {
        // Below API level 21 the config is dropped without error and never reaches IconManager.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        IconManager.getInstance().loadConfig(config);
    }

    public void removeSlot(String id) {
        IconManager.getInstance().removeSlot(id);
    }
}
