/*
 * Writes one info-level logcat line under the tag "union".
 */
package com.obvadex.union.util;

import android.util.Log;

public class LogUtils {
  public static void log(String msg) {
    Log.i("union", msg);
  }
}
