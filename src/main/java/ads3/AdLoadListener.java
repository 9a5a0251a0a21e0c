package ads3;

/**
 * 广告加载监听器
 */
public interface AdLoadListener {
    /**
     * 当广告加载完成时回调
     */
    void onAdLoaded();
}
