/*
 * Static pay helpers: doPay hands the PayInfo to the plug-in registered in GameState, and the two
 * pay flags come from boolean resources.
 */
package com.obvadex.union.util;

import android.app.Activity;
import android.content.Context;

import com.obvadex.union.R;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.pay.GameState;

public class PayUtils {
  public static void doPay(Activity activity, PayInfo payInfo) {
    GameState.getSdkPlugin().pay(activity, payInfo);
  }

  public static boolean isDirectPay(AbsSdkPlugin plugin) {
    // False for a null plug-in, whatever direct_pay says.
    return plugin != null && GameState.getContext().getResources().getBoolean(R.bool.direct_pay);
  }

  public static boolean isAppInstalled(Context context, String packageName) {
    // Counts as installed only if the package has a launch intent.
    return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
  }

  public static boolean isExtraPayAvailable() {
    return GameState.getContext().getResources().getBoolean(R.bool.extra_pay);
  }
}
