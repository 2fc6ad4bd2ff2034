/*
 * A mutable record of a finished purchase, filled in through setters and handed to OrderCreator's
 * listener through onPaySuccess. Every field is a string and stays null until it is set.
 */
package com.ew.intl.open;

/**
 * A finished purchase as reported to the game.
 */
public class PayResult {
    private String price;
    private String currency;
    private String cpOrder;
    private String productId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String mark;
    private String googleOrder;

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getCpOrder() { return cpOrder; }
    public void setCpOrder(String cpOrder) { this.cpOrder = cpOrder; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getMark() { return mark; }
    public void setMark(String mark) { this.mark = mark; }
    /** The store's side of the order (Google profile id / ONE store platform order). */
    public String getGoogleOrder() { return googleOrder; }
    public void setGoogleOrder(String googleOrder) { this.googleOrder = googleOrder; }

    @Override
    public String toString() {
        // Shows only the product, price, currency and the two order numbers; an unset field prints
        // as "null" in quotes.
        return "{\"productId\":\"" + productId + "\",\"price\":\"" + price + "\",\"currency\":\"" + currency
                + "\",\"cpOrder\":\"" + cpOrder + "\",\"googleOrder\":\"" + googleOrder + "\"}";
    }
}
