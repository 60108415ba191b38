package org.jitsi.meet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.meetings";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.35";
  public static final int VERSION_CODE = 402;
  public static final boolean GOOGLE_SERVICES_ENABLED = true;
  public static final boolean LIBRE_BUILD = false;
}
