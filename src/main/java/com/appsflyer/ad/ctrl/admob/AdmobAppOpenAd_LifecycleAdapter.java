/*
 * Routes process lifecycle events to an AdmobAppOpenAd: ON_START goes to onStart and ON_STOP to
 * onAppBackgrounded, and every other event is ignored.
 */
package com.appsflyer.ad.ctrl.admob;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import crypto.StringDecoder;

public class AdmobAppOpenAd_LifecycleAdapter implements GeneratedAdapter {
    final AdmobAppOpenAd mReceiver;

    AdmobAppOpenAd_LifecycleAdapter(AdmobAppOpenAd receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }
        // Only the specific-event pass is handled; the onAny pass does nothing, as the receiver
        // has no ON_ANY method.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                if (hasLogger) {
                    String decodeString = StringDecoder.decodeString(new byte[]{}, "");
                    // With a logger, the method runs only if approveCall allows it, which keeps it
                    // from running twice for one event; without a logger it always runs.
                    if (logger.approveCall(decodeString, 1)) {
                        this.mReceiver.onStart();
                    }
                } else {
                    this.mReceiver.onStart();
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                if (hasLogger) {
                    if (logger.approveCall(StringDecoder.decodeString(new byte[]{}, ""), 1)) {
                        this.mReceiver.onAppBackgrounded();
                    }
                } else {
                    this.mReceiver.onAppBackgrounded();
                }
            }
        }
    }
}
