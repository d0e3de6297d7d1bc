package com.torrotor.sgby;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zhhygame.daokong";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "daokong_quickmobile";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
}
