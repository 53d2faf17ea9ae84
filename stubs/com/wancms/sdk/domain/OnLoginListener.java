// Stand-in: channel SDK.
package com.wancms.sdk.domain;

public interface OnLoginListener {
  void loginSuccess(LogincallBack logincallback);

  void loginError(LoginErrorMsg errormsg);
}
