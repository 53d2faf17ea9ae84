/*
 * Builds the /pay/create request body from the pay fields and wraps the union server's reply as a
 * PayResponse.
 */
package com.obvadex.union.net;

import com.obvadex.union.link.AbsSdkPlugin;

import org.json.JSONObject;

/** null when the union server does not answer. */
public class PayRequestBuilder {
  public AbsSdkPlugin.PayResponse requestPayData(String token, String userId, int price,
      String priceUnitDesc, String orderId, String serverId, String roleId, String roleName,
      String ext1, String ext2, String channelId, int alipayInstalled, int wechatInstalled,
      int extraPay) {
    try {
      // JSONObject.put with a null value removes the key, so a null string argument is left out of
      // the body rather than sent.
      JSONObject body = new JSONObject()
          .put("token", token).put("userId", userId)
          .put("price", price).put("priceUnitDesc", priceUnitDesc)
          .put("orderId", orderId).put("serverId", serverId)
          .put("roleId", roleId).put("roleName", roleName)
          .put("ext1", ext1).put("ext2", ext2)
          .put("channelId", channelId).put("alipayInstalled", alipayInstalled)
          .put("wechatInstalled", wechatInstalled).put("extraPay", extraPay);
      String answer = HttpHelper.post("/pay/create", body);
      return answer == null ? null : new AbsSdkPlugin.PayResponse(answer);
    } catch (Exception e) {
      return null;
    }
  }
}
