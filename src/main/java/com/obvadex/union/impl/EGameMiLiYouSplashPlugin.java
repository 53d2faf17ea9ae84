/*
 * Splash plugin for this channel that adds nothing to AbsSplashPlugin and only forwards the
 * context.
 */
package com.obvadex.union.impl;

import android.content.Context;

import com.obvadex.union.link.AbsSplashPlugin;

/**
 * 启动界面插件
 */
public class EGameMiLiYouSplashPlugin extends AbsSplashPlugin {
	/*
	 * 构造方法
	 * 
	 * @param context 上下文环境
	 */
	public EGameMiLiYouSplashPlugin(Context context) {
		super(context);
	}
}
