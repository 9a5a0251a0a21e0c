/*
 * Sets up app-wide state once per process in onCreate, then forwards every activity lifecycle
 * callback except save-instance-state to GameHost.
 */
package com.android.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.SdkState;

import ads2.AdFacade;

import app.config.ConfigStore;
import app.device.AppContextHolder;
import app.jsbridge.GameHost;

/**
 * The app's Application: sets up the app-wide holders, the SDKs and the ads, and hands every activity's
 * lifecycle to GameHost.
 */
public class GameApplication extends Application implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onCreate() {
        super.onCreate();
        // The application goes to both global holders first, ahead of the config refresh, the SDK
        // setup and the ad setup.
        com.appsflyer.AppGlobals.setApplication(this);
        AppContextHolder.setAppContext(this);
        ConfigStore.getInstance().refresh();
        SdkState.getInstance().initSdk(this);
        // initSdk runs before initialize, in this order.
        SdkState.getInstance().initialize(this);
        AdFacade.getInstance().init(this);
        // Each ad kind gets its own GameAdListener, and its kind string decides which outcomes
        // reach the game and which are only logged.
        AdFacade.getInstance().setBannerListener(new GameAdListener(GameAdListener.BANNER));
        AdFacade.getInstance().setRewardListener(new GameAdListener(GameAdListener.REWARDED));
        AdFacade.getInstance().setInterstitialListener(new GameAdListener(GameAdListener.INTERSTITIAL));
        AdFacade.getInstance().setVcListener(new IconAdListener());
        // Registered last, so GameHost sees activity events only after every setup step above has
        // run.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        GameHost.getInstance().onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        GameHost.getInstance().onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        GameHost.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        GameHost.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        GameHost.getInstance().onActivityStopped(activity);
    }

    /**
     * Saved state is not forwarded to GameHost.
     */
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        GameHost.getInstance().onActivityDestroyed(activity);
    }
}
