/*
 * Process-wide static store that the other classes read instead of passing objects around. The
 * Application's init sets the context and both plug-ins; the current activity and logged-in user
 * are set later. Each getter returns null until its setter or init has run.
 */
package com.obvadex.union.pay;

import android.app.Activity;
import android.content.Context;

import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.*;

public class GameState {
  private static Context context;
  private static Activity activity;
  private static AbsSdkPlugin sdkPlugin;
  private static AbsSplashPlugin splashPlugin;
  private static UserInfo user;

  public static void init(Context context, AbsSdkPlugin sdkPlugin, AbsSplashPlugin splashPlugin) {
    GameState.context = context;
    GameState.sdkPlugin = sdkPlugin;
    GameState.splashPlugin = splashPlugin;
  }

  public static Context getContext() { return context; }
  public static Activity getActivity() { return activity; }
  public static void setActivity(Activity activity) { GameState.activity = activity; }
  public static AbsSdkPlugin getSdkPlugin() { return sdkPlugin; }
  public static AbsSplashPlugin getSplashPlugin() { return splashPlugin; }
  public static void setCurrentUser(UserInfo userInfo) { user = userInfo; }
  /**
   * Null before any login, or after setCurrentUser(null), so callers must allow for a missing
   * token or user id.
   */
  public static String getToken() { return user == null ? null : user.getToken(); }
  public static String getUserId() { return user == null ? null : user.getUserId(); }
}
