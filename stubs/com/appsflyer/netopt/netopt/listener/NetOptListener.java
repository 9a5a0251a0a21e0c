package com.appsflyer.netopt.netopt.listener;

/** Stand-in for the net-opt SDK's listener (not served by a registry): a() tells whether the network is optimised. */
public interface NetOptListener {
    void a(boolean optimized);
}
