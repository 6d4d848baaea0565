package com.talvenor.app.bluetooth.smartvoice.car;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.talvenor.app.bluetooth.smartvoice.car";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
  public static final boolean DEBUG = false;
}
