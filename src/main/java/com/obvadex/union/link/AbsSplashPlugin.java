/*
 * Adds a full-size splash ImageView on top of the activity's content. A main-looper timer then
 * detaches it and runs onFinish, so onFinish always runs on the main thread.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvadex.union.R;

/** 启动界面插件基类: the splash image for two seconds, then onFinish. */
public abstract class AbsSplashPlugin {
  protected Context mContext;

  public AbsSplashPlugin(Context context) { mContext = context; }

  public void showSplash(Activity activity, Runnable onFinish) {
    ImageView splash = new ImageView(activity);
    splash.setImageResource(R.drawable.splash);
    // -1 is MATCH_PARENT for both width and height.
    activity.addContentView(splash, new ViewGroup.LayoutParams(-1, -1));
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      ((ViewGroup) splash.getParent()).removeView(splash);
      onFinish.run();
    }, 2000);
  }
}
