/*
 * Describes one purchase request from the game. It is mutable through setters and Parcelable, so
 * it can travel inside an Intent, as OneStorePayActivity.launch does. The parcel holds the ten
 * fields as strings in a fixed order, which the Parcel constructor reads back in that same order.
 */
package com.ew.intl.open;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the game asks to buy: the product, its price (a decimal string) and the role buying it.
 */
public class PayConfig implements Parcelable {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String productId;
    private String productName;
    private String price;
    private String currency;
    private String order;
    private String mark;

    public PayConfig() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so a swapped pair, such as price and currency, would silently exchange values.
     */
    protected PayConfig(Parcel in) {
        serverId = in.readString();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        productId = in.readString();
        productName = in.readString();
        price = in.readString();
        currency = in.readString();
        order = in.readString();
        mark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Mirrors the read order in the Parcel constructor; a new field must be added at the same
        // position in both places.
        out.writeString(serverId);
        out.writeString(serverName);
        out.writeString(roleId);
        out.writeString(roleName);
        out.writeString(productId);
        out.writeString(productName);
        out.writeString(price);
        out.writeString(currency);
        out.writeString(order);
        out.writeString(mark);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the object, for example in
     * getParcelableExtra.
     */
    public static final Creator<PayConfig> CREATOR = new Creator<PayConfig>() {
        @Override
        public PayConfig createFromParcel(Parcel in) {
            return new PayConfig(in);
        }

        @Override
        public PayConfig[] newArray(int size) {
            return new PayConfig[size];
        }
    };

    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    /** The game's (CP) order number. */
    public String getOrder() { return order; }
    public void setOrder(String order) { this.order = order; }
    public String getMark() { return mark; }
    public void setMark(String mark) { this.mark = mark; }

    @Override
    public String toString() {
        // Shows six of the ten fields; serverName, roleName, productName and mark are left out.
        return "{\"productId\":\"" + productId + "\",\"price\":\"" + price + "\",\"currency\":\"" + currency
                + "\",\"order\":\"" + order + "\",\"serverId\":\"" + serverId + "\",\"roleId\":\"" + roleId + "\"}";
    }
}
