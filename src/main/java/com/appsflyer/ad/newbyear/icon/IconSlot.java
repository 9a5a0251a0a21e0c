/*
 * Holds one slot's on-screen state: a transparent full-screen FrameLayout added to the activity,
 * the Icon placed inside it, and, after a first click, the H5Container that IconManager created
 * for this slot. show builds or moves the icon. A click dispatches on the action type to open a
 * URI, open the store or a URI, or attach and show the H5 page. New icon placements, clicks, page
 * claims and page rewards are reported back to IconManager. removeViews detaches both views and
 * destroys the page, so the next show rebuilds everything. The package-private info and timer
 * fields are set by IconManager.loadConfig.
 */
package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util.AppUtils;
import crypto.StringDecoder;

public class IconSlot
{
    private final String tag = StringDecoder.decode(new byte[]{}, "");
    private final H5Container.Listener pageListener = new H5Container.Listener()
    {
        @Override
        public void onClose()
        {
            // Only the listener is detached. pageHost stays set, so the next click calls show on
            // the same container and sets the listener again.
            pageHost.setListener(null);
        }

        @Override
        public void onHide()
        {
            onPageHidden();
        }

        @Override
        public void onReward()
        {
            onReward2();
        }
    };
    IconInfo info;
    Icon iconView;
    H5Container pageHost;
    private Activity activity;
    FrameLayout rootLayout;
    FrequencyCap timer;

    public void show(Activity activity, int iconWidth, int iconHeight, int x, int y)
    {
        String id = StringDecoder.decode(new byte[]{},"") + iconWidth + StringDecoder.decode(new byte[]{}, "")+ iconHeight + StringDecoder.decode(new byte[]{}, "") + x + StringDecoder.decode(new byte[]{}, "") + y;
        // Views are dropped only when the previous activity is finishing, so that they are rebuilt
        // in the new one. If the previous activity is still live, its views stay even when a
        // different activity is passed.
        if (this.activity != null && this.activity.isFinishing()) {
            StringDecoder.decode(new byte[]{}, "");
            removeViews();
        }
        this.activity = activity;
        if (rootLayout == null) {
            StringDecoder.decode(new byte[]{}, "");
            try {
                rootLayout = new FrameLayout(this.activity);
                rootLayout.setBackgroundColor(0);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.activity.addContentView(rootLayout, layoutParams);
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, "");
                e.printStackTrace();
            }
        }
        // The Icon is created once, with the first width and height. Later calls only move it,
        // since the existing layout params keep its size.
        if (this.iconView == null) {
            this.iconView = new Icon(activity, info, iconWidth, iconHeight);
        }
        // If the icon is already attached, only its position changes and no show is counted.
        if (this.iconView.getParent() != null) {
            StringDecoder.decode(new byte[]{}, "");
            this.iconView.setX(x);
            this.iconView.setY(y);
        } else {
            StringDecoder.decode(new byte[]{}, "");
            try {
                FrameLayout.LayoutParams phoneLayoutParams = new FrameLayout.LayoutParams(iconWidth, iconHeight);
                this.iconView.setX(x);
                this.iconView.setY(y);
                rootLayout.addView(this.iconView, phoneLayoutParams);
                // Counted only after addView succeeds. For example, three show calls while the
                // icon stays attached record one show.
                reportIconShown();
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, "");
                e.printStackTrace();
            }
        }
        this.iconView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onIconClick();
            }
        });
    }

    /**
     * Either early return skips the notifyClosed report at the end.
     */
    public void onIconClick()
    {
        if (info == null) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }
        if (this.activity == null || this.activity.isFinishing()) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }
        // The three action types are compared with fixed values. Any other type does nothing here
        // but is still reported below.
        if (TextUtils.equals(info.actionType, StringDecoder.decode(new byte[]{}, ""))) {
            if (!TextUtils.isEmpty(info.path)) {
                AppUtils.openUri(this.activity, info.path);
            }
        } else if (TextUtils.equals(info.actionType, StringDecoder.decode(new byte[]{}, ""))) {
            if (!TextUtils.isEmpty(info.url)) {
                AppUtils.openStoreOrUri(this.activity, info.url, info.path);
            }
        } else if (TextUtils.equals(info.actionType, StringDecoder.decode(new byte[]{}, ""))) {
            // On the first page click, the container is fetched from IconManager, where it exists
            // only if placeIcon created one for this id. It is attached and its timer started only
            // if it is not already attached, without reloading. Later clicks go through show,
            // which reloads and restarts it.
            if (pageHost == null) {
                pageHost = IconManager.getInstance().getContainers().get(info.id);
                if (pageHost != null) {
                    //指定监听事件
                    pageHost.setListener(pageListener);
                    //未添加时加入界面并开始计时
                    LinearLayout pageView = pageHost.getPageView();
                    if (pageView != null && pageView.getParent() == null) {
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        this.activity.addContentView(pageView, params);
                        pageHost.refresh();
                    }
                }
            } else {
                pageHost.show();
                if (pageHost.getPageView() != null) {
                    //指定监听事件
                    pageHost.setListener(pageListener);
                }
            }
        }
        // Runs for every click past the two early returns, whatever the action did.
        IconManager.getInstance().notifyClosed(this);
    }

    public void onReward2()
    {
        IconManager.getInstance().notifyClicked(this);
    }

    public void onPageHidden()
    {
        IconManager.getInstance().notifyShown(this);
    }

    public void showPage()
    {
        if (pageHost != null) {
            pageHost.show();
        }
    }

    /**
     * Each removal has its own try, so a failure in one still lets the other removal and
     * releasePage run.
     */
    public void removeViews()
    {
        if (iconView != null) {
            try {
                if (iconView.getParent() != null) {
                    ((ViewGroup) iconView.getParent()).removeView(iconView);
                }
                iconView = null;
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, "");
                e.printStackTrace();
            }
        }
        if (rootLayout != null) {
            try {
                if (rootLayout.getParent() != null) {
                    ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
                }
                rootLayout = null;
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, "");
                e.printStackTrace();
            }
        }
        releasePage();
    }

    public void reportIconShown()
    {
        if (timer != null) {
            timer.recordShow();
        }
        IconManager.getInstance().notifyRewarded(this);
    }

    /**
     * After destroy, the map entry is removed, so a later placeIcon builds a fresh container for
     * this id.
     */
    public void releasePage()
    {
        if (pageHost != null) {
            pageHost.destroy();
            IconManager.getInstance().getContainers().remove(info.id);
            pageHost = null;
        }
    }

    /**
     * Affects only a page that a click has already opened.
     */
    public void hidePage()
    {
        if (pageHost != null) {
            pageHost.hide();
        }
    }
}
