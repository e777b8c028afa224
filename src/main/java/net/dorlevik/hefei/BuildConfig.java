package net.dorlevik.hefei;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
