package com.vellara.ying.mmying;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
