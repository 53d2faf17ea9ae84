/*
 * AbsSdkPlugin's notify methods post these calls to the main looper.
 */
package com.obvadex.union.api;

/** Hears login and pay results, on the main thread. */
public interface OnResultListener {
  void onLoginSuccess(UserInfo userInfo);
  void onLoginFailed(String msg);
  void onPaySuccess();
  void onPayFailed(String msg);
}
