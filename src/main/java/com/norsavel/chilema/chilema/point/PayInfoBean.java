/*
 * Plain mutable holder for three String values, order_id, order_sn and payinfo, with no
 * validation; each stays null until its setter runs.
 */
package com.norsavel.chilema.chilema.point;

public class PayInfoBean {

    private String order_id;
    private String order_sn;
    /**
     * Stored as one String; nothing here splits or checks its content.
     */
    private String payinfo;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(String payinfo) {
        this.payinfo = payinfo;
    }
}
