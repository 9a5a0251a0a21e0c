package com.appsflyer;

import com.android.game.BuildConfig;

/**
 * Build values handed to the session
 */
public class BuildValues {
    // the build's tags, BuildConfig.EXTRA_TAG split at commas
    public static final String[] tags = BuildConfig.EXTRA_TAG.isEmpty() ? new String[0] : BuildConfig.EXTRA_TAG.split(",");
}
