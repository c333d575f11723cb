package com.peldano;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.sampleschool";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sampleschool";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "5.13.1";
}
