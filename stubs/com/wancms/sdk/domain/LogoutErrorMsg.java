// Stand-in: channel SDK.
package com.wancms.sdk.domain;

public class LogoutErrorMsg {
}
