/*
 * Wires the plug-ins into GameState when the process starts.
 */
package com.obvadex.union.impl;

import android.app.Application;

import com.obvadex.union.pay.GameState;

/** 应用入口 */
public class EGameMiLiYouApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		EGameMiLiYouSDKPlugin sdkPlugin = new EGameMiLiYouSDKPlugin(this);
		GameState.init(this, sdkPlugin, new EGameMiLiYouSplashPlugin(this));
		// Called after init, so the plug-in can already use GameState.
		sdkPlugin.onApplicationCreate(this);
	}
}
