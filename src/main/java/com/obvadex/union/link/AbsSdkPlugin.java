/*
 * Base for channel plug-ins: subclasses implement login and pay and may override the lifecycle
 * hooks, which do nothing here. For login, tokenVerify posts the caller's params plus userId and
 * channelId to /login/verify. createUsdkUserInfo and setCurrentUser can then turn a successful
 * answer into GameState's user. Results reach the game only through the notify methods, which post
 * to the main looper.
 */
package com.obvadex.union.link;

import android.app.*;
import android.content.*;
import android.os.*;

import com.obvadex.union.api.*;
import com.obvadex.union.channel.ChannelManager;
import com.obvadex.union.net.HttpHelper;
import com.obvadex.union.pay.GameState;

import java.util.Map;

import org.json.*;

/** 渠道插件基类 */
public abstract class AbsSdkPlugin {
  protected Context mContext;
  /**
   * Read only when a posted notify runnable runs, so it must be set by then.
   */
  private OnResultListener listener;

  public AbsSdkPlugin(Context context) { mContext = context; }

  public void setOnResultListener(OnResultListener listener) { this.listener = listener; }

  public abstract void login(Activity activity);

  public abstract void pay(Activity activity, PayInfo payInfo);

  public void onApplicationCreate(Application application) {}
  public void onEnterGame(RoleInfo roleInfo) {}
  public void onResume(Activity activity) {}
  public void onDestroy(Activity activity) {}

  /** No exit screen of the channel's own. */
  public void exit(Activity activity, RoleInfo roleInfo, OnExitListener exitListener) {
    exitListener.onExit();
  }

  /** null lets the union server make the pay data. */
  public PayResponse requestPayData(PayInfo payInfo) { return null; }

  /** null when the union server does not answer. */
  protected TokenVerifyResponse tokenVerify(Context ctx, String userId, Map<String, Object> params)
      throws JSONException {
    // Writes into the caller's map, which gains or overwrites the userId and channelId keys.
    params.put("userId", userId);
    params.put("channelId", ChannelManager.getInstance().getChannelId());
    String answer = HttpHelper.post("/login/verify", new JSONObject(params));
    // A non-null answer may still be a refusal, so callers check isSuccess; reply text that is not
    // a JSON object throws JSONException here.
    return answer == null ? null : new TokenVerifyResponse(answer);
  }

  protected String createUniqueKey(String userName) {
    // For example, channel id "c" and user name "bob" give "c_bob", so equal names from different
    // channels stay distinct.
    return ChannelManager.getInstance().getChannelId() + "_" + userName;
  }

  protected UserInfo createUsdkUserInfo(TokenVerifyResponse resp) {
    // Missing fields come back as empty strings, not null, because the getters use optString.
    return new UserInfo(resp.getUserId(), resp.getToken());
  }

  protected void setCurrentUser(UserInfo userInfo) { GameState.setCurrentUser(userInfo); }
  protected Activity getCurrentActivity() { return GameState.getActivity(); }
  /**
   * Always queues the runnable, even when called from the main thread, so it runs after the
   * current message rather than inline.
   */
  protected void runOnUiThread(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }

  protected void restartApp(Context context) {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // CLEAR_TASK takes effect only together with NEW_TASK; the pair replaces the app's task with a
    // fresh launch, and NEW_TASK also lets a non-Activity context start it.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
  }

  protected void notifyLoginSuccess(UserInfo user) { runOnUiThread(() -> listener.onLoginSuccess(user)); }
  protected void notifyLoginFailed(String msg) { runOnUiThread(() -> listener.onLoginFailed(msg)); }
  protected void notifyPaySuccess() { runOnUiThread(() -> listener.onPaySuccess()); }
  protected void notifyPayFailed(String msg) { runOnUiThread(() -> listener.onPayFailed(msg)); }

  /** The union server's answers: code 0 is success. */
  public static class PayResponse extends JSONObject {
    public PayResponse(String json) throws JSONException { super(json); }
    /**
     * A missing or unparsable code becomes -1, so only an explicit 0 counts as success.
     */
    public boolean isSuccess() { return optInt("code", -1) == 0; }
    public String getPayData() { return optString("payData"); }
    public String getOrderId() { return optString("orderId"); }
    public String getExt() { return optString("ext"); }
    public String getFlagMsg() { return optString("flagMsg"); }
  }

  public static class TokenVerifyResponse extends JSONObject {
    public TokenVerifyResponse(String json) throws JSONException { super(json); }
    public boolean isSuccess() { return optInt("code", -1) == 0; }
    public String getRespMsg() { return optString("msg"); }
    public String getUserId() { return optString("userId"); }
    public String getToken() { return optString("token"); }
  }
}
