/*
 * Wraps one full-screen H5PageView built from a slot's IconInfo and relays the page's close, claim
 * and reward callbacks to a single Listener. The activity is held weakly, so show attaches the
 * page only while the activity is still reachable and the page has no parent, then makes it
 * visible, reloads it and restarts it. hide makes the page invisible and stops its timer, refresh
 * only restarts the timer, and destroy tears the page down. After destroy, show, hide and refresh
 * do nothing because pageView is null. A claim from the page reaches the listener as onHide.
 */
package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class H5Container
{
    private H5PageView pageView;
    /**
     * Weak so the container does not keep the activity alive; show checks get() before attaching.
     */
    private WeakReference<Activity> activityRef;
    private Listener listener;

    public H5Container(Activity host, IconInfo info)
    {
        // In a freshly constructed object pageView is always null, so this block always runs.
        if (pageView == null) {
            activityRef = new WeakReference<>(host);
            pageView = new H5PageView(host, info);
            //设定回调事件
            pageView.setH5Listener(new H5PageView.H5Listener()
            {
                @Override
                public void onClose()
                {
                    dispatchClose();
                }

                @Override
                public void onClaim()
                {
                    // A claim is forwarded as onHide; Listener has no separate claim callback.
                    dispatchHide();
                }

                @Override
                public void onReward()
                {
                    dispatchReward();
                }
            });
        }
    }

    private void dispatchReward()
    {
        if (listener != null) {
            listener.onReward();
        }
    }

    /**
     * Detaching and stopping the timer come first, and any exception there is only printed, so the
     * listener still receives onClose.
     */
    private void dispatchClose()
    {
        if (pageView != null) {
            try {
                //从父视图移除并停止计时
                if (pageView.getParent() != null) {
                    ((ViewGroup) pageView.getParent()).removeView(pageView);
                }
                pageView.cancelTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onClose();
        }
    }

    private void dispatchHide()
    {
        if (listener != null) {
            listener.onHide();
        }
    }

    /**
     * 销毁页面
     */
    public void destroy()
    {
        if (pageView == null) {
            return;
        }
        // The listener is cleared before dispatchClose, so that call only detaches the view. The
        // saved listener then gets exactly one onClose, after the web view is released.
        Listener closeListener = listener;
        listener = null;
        dispatchClose();
        // The page's listener field is cleared before its web view is destroyed.
        pageView.listener = null;
        pageView.destroyWebView();
        pageView = null;
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * 显示页面
     */
    public void show()
    {
        if (pageView != null) {
            // A page that already has a parent is reused rather than added again. If the activity
            // is gone, nothing is added, but visibility, reload and restart still run on the
            // detached view.
            if (pageView.getParent() == null && activityRef != null && activityRef.get() != null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                activityRef.get().addContentView(pageView, params);
            }
            pageView.setVisibility(View.VISIBLE);
            pageView.reload();
            pageView.restart();
        }
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public H5PageView getPageView()
    {
        return pageView;
    }

    /**
     * The view stays attached, so a later show only has to make it visible again.
     */
    public void hide()
    {
        if (pageView != null) {
            pageView.setVisibility(View.INVISIBLE);
            pageView.cancelTimer();
        }
    }

    /**
     * Unlike show, this neither reloads the page nor changes its visibility.
     */
    public void refresh()
    {
        if (pageView != null) {
            pageView.startTimer();
        }
    }

    public interface Listener
    {
        void onClose();

        void onHide();

        void onReward();
    }
}
