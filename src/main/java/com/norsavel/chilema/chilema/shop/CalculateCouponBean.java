/*
 * Holds the result of a coupon calculation for an order: the amount taken off, whether postage is
 * free, the postage text and the order total, all as strings except the postage flag.
 */
package com.norsavel.chilema.chilema.shop;

public class CalculateCouponBean {

    private String minus_money;
    private int postage_status; //是否免邮
    private String postage; //运送费用信息
    private String order_money; //订单总金额

    /**
     * Returns an empty string rather than null when unset; the other getters return stored values
     * as they are.
     */
    public String getMinus_money() {
        return minus_money == null ? "" : minus_money;
    }

    public void setMinus_money(String minus_money) {
        this.minus_money = minus_money;
    }

    public int getPostage_status() {
        return postage_status;
    }

    public void setPostage_status(int postage_status) {
        this.postage_status = postage_status;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }
}
