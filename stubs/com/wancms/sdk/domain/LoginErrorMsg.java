// Stand-in: channel SDK.
package com.wancms.sdk.domain;

public class LoginErrorMsg {
  public int code;
  public String msg;
}
