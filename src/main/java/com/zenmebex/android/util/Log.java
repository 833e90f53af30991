package com.zenmebex.android.util;

/**
 * The app's log, handing on to android.util.Log.
 */
public final class Log {
  private Log() {
  }

  public static void i(String tag, String message) {
    android.util.Log.i(tag, message);
  }

  public static void e(String tag, String message) {
    android.util.Log.e(tag, message);
  }
}
