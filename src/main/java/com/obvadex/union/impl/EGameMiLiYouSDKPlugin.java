/*
 * Connects the game's plugin interface to the channel SDK. login shows the SDK login screen, and
 * doLogin then verifies the returned name, time and sign on a new thread before it stores the
 * user, reports success and shows the SDK floating view. onEnterGame caches role and server
 * fields, which pay and the role report pass to the SDK. pay reads money and product fields from
 * the server pay data. A logout from the floating view restarts the app.
 */
package com.obvadex.union.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.wancms.sdk.WancmsSDKManager;
import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutErrorMsg;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

import java.util.Hashtable;

import org.json.JSONObject;

public class EGameMiLiYouSDKPlugin extends AbsSdkPlugin {
	/**
	 * Assigned only in login. The null checks in onEnterGame, onResume and onDestroy skip the SDK
	 * until then.
	 */
	public WancmsSDKManager sdkmanager;
	/**
	 * These default values stay in use until onEnterGame overwrites them. pay sends roleId and
	 * serverId with every order.
	 */
	private String serverId = "1";
	private String roleLevel="1";
	private String roleId = "1";
	private String roleName = "角色1";
	private String serverName = "1";

	/**
	 * Shared by the float view shown after login and on each resume. A successful logout restarts
	 * the app through restartApp, and logout errors are ignored.
	 */
	private OnLogoutListener onlogoutlistener=new OnLogoutListener() {
		@Override
		public void logoutSuccess(LogoutcallBack logoutCallback) {
			restartApp(mContext);
		}
		@Override
		public void logoutError(LogoutErrorMsg errormsg) {
		}
	};
	/**
	 * 插件构造函数
	 *
	 * @param context 上下文环境
	 */
	public EGameMiLiYouSDKPlugin(Context context) {
		super(context);
	}
	
	/**
	 * 登陆功能
	 *
	 * @param ctx 当前的上下文
	 */
	@Override
	public void login(final Activity ctx) {
		// The manager is obtained with the login activity. All other methods reach the SDK through
		// this field.
		sdkmanager= WancmsSDKManager.getInstance(ctx);
		sdkmanager.showLogin(ctx, true,  new OnLoginListener(){

			@Override
			public void loginSuccess(LogincallBack logincallback) {
				long logintime=logincallback.logintime;
				String username=logincallback.username;
				Log.i("egsdk", "登录成功：" + username + ", " + logintime);
				// The callback's name, login time and sign are passed on unchanged so the server
				// can check them.
				doLogin(username, logintime, logincallback.sign);
			}

			@Override
			public void loginError(LoginErrorMsg errormsg) {
				Log.i("egsdk", "登录失败：" + errormsg.code + "," + errormsg.msg);
				notifyLoginFailed("登录失败.");
			}  
		});
	}

	/**
	 * tokenVerify runs on a new thread, and only the float view call goes back through
	 * runOnUiThread. A null response, an unsuccessful one or any exception each ends in exactly
	 * one notifyLoginFailed.
	 */
	private void doLogin(final String userName, final long loginTime, final String loginSign) {
		// The key is derived from the SDK user name on the calling thread, before the worker
		// thread starts.
		final String userid = createUniqueKey(userName);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Hashtable<String, Object> params = new Hashtable<String, Object>();
					params.put("username", userName);
					params.put("logintime", loginTime);
					params.put("sign", loginSign);
					Activity ctx = getCurrentActivity();

					TokenVerifyResponse resp = tokenVerify(ctx, userid, params);
					if(resp != null){
						if(resp.isSuccess()){
							UserInfo ui = createUsdkUserInfo(resp);
							// The current user is stored before listeners are notified, so they
							// can already read it.
							setCurrentUser(ui);
							notifyLoginSuccess(ui);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									sdkmanager.showFloatView(onlogoutlistener);
								}
							});
						}else{
							notifyLoginFailed(resp.getRespMsg()); // 提示失败原因
						}
					}else{
						notifyLoginFailed("登录失败.");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("egamesdk", "登录失败" + e.getMessage());
					notifyLoginFailed("登录失败..");
				}
			}
		}).start();
	}
	
	/**
	 * 在application里面初始化。
	 * @param application
	 */
	@Override
	public void onApplicationCreate(Application application) {
		// Must run in Application creation, before any login call uses the SDK.
		WancmsSDKManager.HumdataInit(application);
	}
	
	/**
	 * 支付功能
	 * 
	 * @param activity 当前的上下文
	 * @param payParams 支付参数
	 */
	@Override
	public void pay(final Activity activity, PayInfo payParams) {
		String payInfoStr=payParams.getServerPayData();
		// Empty server pay data returns without showing payment and without notifying any result.
		if(!TextUtils.isEmpty(payInfoStr)){
			try {
				JSONObject job=new JSONObject(payInfoStr);
				// money defaults to "0" when absent. A non-empty PayInfo product name wins over
				// the JSON one: with JSON "productname":"A" and PayInfo name "B", "B" is sent.
				String money=job.optString("money", "0");
				String productname=job.optString("productname", "");
				if(!TextUtils.isEmpty(payParams.getProductName())) {
					productname = payParams.getProductName();
				}
				String productdesc=job.optString("productdesc", "");
				String attach=job.optString("attach", "");
				
				 // roleId and serverId come from the last onEnterGame call, or the default "1" if
				 // it was never called.
				 sdkmanager.showPay(activity, roleId, money, serverId, productname, productdesc, attach, new OnPaymentListener(){

					@Override
					public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
						String msg=callbackInfo.msg;
						Log.i("egamesdk", "支付成功：" + msg);
						notifyPaySuccess();
					}

					@Override
					public void paymentError(PaymentErrorMsg errorMsg) {
						int code = errorMsg.code;
						String msg = errorMsg.msg;
						Log.i("egamesdk", "支付失败: " + code + ", " + msg);
						notifyPayFailed(msg);
					} 
				 });
				 
			} catch (Exception e) {
				// JSON parse errors end here as a pay failure, as does a null sdkmanager when
				// login was never called.
				e.printStackTrace();
				Log.i("egsdk", "" + e.getMessage());
				notifyPayFailed("支付失败..");
			}
		}
	}

	/**
	 * 角色进入游戏时调用这个方法，传入角色信息。
	 */
	@Override
	public void onEnterGame(RoleInfo roleInfo) {
		// Each getter is guarded so an exception keeps the previous value. serverId is taken even
		// when it is empty.
		try {
			serverId = roleInfo.getServerId();
		} catch (Exception e) {
		}
		
		try {
			roleLevel = TextUtils.isEmpty(roleInfo.getRoleLevel()) ? roleLevel : roleInfo.getRoleLevel();
		} catch (Exception e) {
		}
		
		// An empty incoming value keeps the cached one. roleName falls back to roleId and
		// serverName to serverId when both are empty. For example, with roleId "42", an empty
		// incoming name and an empty cached name give roleName "42".
		roleId = TextUtils.isEmpty(roleInfo.getRoleId()) ? roleId : roleInfo.getRoleId();
		roleName = TextUtils.isEmpty(roleInfo.getRoleName()) ? (TextUtils.isEmpty(roleName) ? roleId : roleName) : roleInfo.getRoleName();
		serverName = TextUtils.isEmpty(roleInfo.getServerName()) ? (TextUtils.isEmpty(serverName) ? serverId+"" : serverName) : roleInfo.getServerName();
		Log.i("egamesdk", "提交角色信息：" + "serverId = " + serverId + ",roleId = " + roleId + ",roleName="+roleName+",serverName="+serverName+",roleLevel="+roleLevel);
		if(sdkmanager != null){
			sdkmanager.setRoleDate(getCurrentActivity(), roleId, roleName,roleLevel, serverId, serverName,null);
		}
	}

	@Override
	public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
		// Uses the base exit flow unchanged; the channel SDK is not called here.
		super.exit(activity, roleInfo, listener);
	}


	@Override
	public void onResume(Activity activity) {
		// Shows the float view again on every resume once login has created the manager.
		if(sdkmanager != null){
			sdkmanager.showFloatView(onlogoutlistener);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		if(sdkmanager != null) {
			// The manager is recycled, but the field is not cleared.
			sdkmanager.recycle();
		}
	}
}
