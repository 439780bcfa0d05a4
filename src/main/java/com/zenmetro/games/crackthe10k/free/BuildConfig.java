package com.zenmetro.games.crackthe10k.free;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenmetro.games.crackthe10k.free";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.3.1";
  public static final int VERSION_CODE = 11;
}
