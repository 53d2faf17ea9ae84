/*
 * Mutable holder for one purchase, with plain accessors and no validation: its strings stay null
 * and its price stays 0 until set. The game fills the order, product, price, unit, server and role
 * fields. The last four fields share names with PayResponse's payData, orderId, ext and flagMsg.
 */
package com.obvadex.union.api;

/** 支付参数; the server values come from the union server. */
public class PayInfo {
  private String orderId, productName, priceUnitDesc, serverId, roleId, roleName, ext1;
  private int price;
  /**
   * Only serverPayData has a getter; serverOrderId, serverExt and flagMsg can be set but not read
   * back through this class.
   */
  private String serverPayData, serverOrderId, serverExt, flagMsg;

  public String getOrderId() { return orderId; }
  public void setOrderId(String orderId) { this.orderId = orderId; }
  public String getProductName() { return productName; }
  public void setProductName(String productName) { this.productName = productName; }
  public int getPrice() { return price; }
  public void setPrice(int price) { this.price = price; }
  public String getPriceUnitDesc() { return priceUnitDesc; }
  public void setPriceUnitDesc(String priceUnitDesc) { this.priceUnitDesc = priceUnitDesc; }
  public String getServerId() { return serverId; }
  public void setServerId(String serverId) { this.serverId = serverId; }
  public String getRoleId() { return roleId; }
  public void setRoleId(String roleId) { this.roleId = roleId; }
  public String getRoleName() { return roleName; }
  public void setRoleName(String roleName) { this.roleName = roleName; }
  public String getExt1() { return ext1; }
  public void setExt1(String ext1) { this.ext1 = ext1; }
  public String getServerPayData() { return serverPayData; }
  public void setServerPayData(String serverPayData) { this.serverPayData = serverPayData; }
  public void setServerOrderId(String serverOrderId) { this.serverOrderId = serverOrderId; }
  public void setServerExt(String serverExt) { this.serverExt = serverExt; }
  public void setFlagMsg(String flagMsg) { this.flagMsg = flagMsg; }
}
