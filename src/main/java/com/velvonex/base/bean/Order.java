/*
 * Carries one purchase through ChannelApi.pay. The game fills in the fields, pay writes the
 * backend's order id into velvonexOrderId, and the same object then reaches the channel, the
 * plugins and the pay events of EventTrackingUtil. Getters and setters store and return values
 * with no checks.
 */
package com.velvonex.base.bean;

/**
 * A purchase as the game asks for it; velvonexOrderId is the backend's order id.
 */
public class Order {

    /**
     * Sent to get-order as money and written into pay events; it is an int, and this class fixes
     * no unit for it.
     */
    private int money;
    private String cpOrderId;
    /**
     * Null until ChannelApi.pay stores the order_id from the get-order answer.
     */
    private String velvonexOrderId;
    private String productId;
    private String productName;
    private int productCount;
    /**
     * Neither sent to get-order by ChannelApi.pay nor printed by toString.
     */
    private String productDescription;
    private String notifyUrl;
    /**
     * Sent to get-order under the key extend.
     */
    private String payExtraData;
    /**
     * 1 consumable, 2 subscription.
     */
    private int productType = 1;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getVelvonexOrderId() {
        return velvonexOrderId;
    }

    public void setVelvonexOrderId(String velvonexOrderId) {
        this.velvonexOrderId = velvonexOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getPayExtraData() {
        return payExtraData;
    }

    public void setPayExtraData(String payExtraData) {
        this.payExtraData = payExtraData;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Prints the ids, product fields, money and type, but leaves out description, notify URL and
     * extra data.
     */
    @Override
    public String toString() {
        return "Order{" +
                "money=" + money +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", velvonexOrderId='" + velvonexOrderId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productCount=" + productCount +
                ", productType=" + productType +
                '}';
    }
}
