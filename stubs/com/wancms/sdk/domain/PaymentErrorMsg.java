// Stand-in: channel SDK.
package com.wancms.sdk.domain;

public class PaymentErrorMsg {
  public int code;
  public String msg;
}
