package com.dc.kailash.game;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.tmgp.roomsecrets";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 6932;
  public static final String VERSION_NAME = "1.6.0.a0a39079";
}
