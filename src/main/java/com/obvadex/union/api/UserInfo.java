/*
 * Immutable pair of user id and token; createUsdkUserInfo builds one from a login verify answer.
 */
package com.obvadex.union.api;

public class UserInfo {
  private final String userId, token;

  public UserInfo(String userId, String token) {
    this.userId = userId;
    this.token = token;
  }

  public String getUserId() { return userId; }
  public String getToken() { return token; }
}
