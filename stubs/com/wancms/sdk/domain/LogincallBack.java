// Stand-in: channel SDK.
package com.wancms.sdk.domain;

public class LogincallBack {
  public String username, sign;
  public long logintime;
}
