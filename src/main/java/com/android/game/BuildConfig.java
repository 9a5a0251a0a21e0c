package com.android.game;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.android.game";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0.125";

  public static final String AD_MODE = "off";

  public static final String DEFAULT_CHANNEL = "default";

  public static final String MAX_ID_PREFIX = "dailycoin-max-";

  public static final String EXTRA_ID = "";

  public static final int APP_VERSION_CODE = 1;

  public static final String APP_VERSION_NAME = "1.0.125";

  public static final String SWITCH_MODE = "off";

  public static final String PRODUCT_NAME = "dailycoin";

  public static final String EXTRA_PARAMS = "";

  public static final String EXTRA_TAG = "";
}
