// Stand-in: channel SDK.
package com.wancms.sdk.domain;

public interface OnLogoutListener {
  void logoutSuccess(LogoutcallBack logoutcallback);

  void logoutError(LogoutErrorMsg errormsg);
}
