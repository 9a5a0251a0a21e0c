package ads3;

import android.app.Activity;

/**
 * 插屏广告定义
 */
public interface InterstitialAd {
    /**
     * 加载广告
     *
     * @param listener 广告加载监听器
     */
    void loadAd(AdLoadListener listener);

    /**
     * 显示广告
     *
     * @param activity 用于展示广告的Activity context
     */
    void show(Activity activity);
}
