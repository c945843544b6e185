/*
 * Holds the fields of an order-confirmation request as plain strings, each with its own getter and
 * setter. No field is validated or converted. Every getter returns an empty string instead of
 * null, so a caller reading a field that was never set gets "" rather than null.
 */
package com.norsavel.chilema.chilema.shop.pay;

/**
 * Mutable holder with no constructor logic; a field keeps whatever was last passed to its setter,
 * including null.
 */
public class OrderComfirmUpBean {

    /**
     * All fields are Strings, including flag-like ones such as is_invoice, so any value the caller
     * sets is kept as given.
     */
    private String coupon_id;
    private String leave_comments;
    private String address_id;
    /**
     * Stored as one string, not a list; any splitting or joining happens outside this class.
     */
    private String cids;
    private String b_id;
    private String pay_type;
    private String picking_method;
    /**
     * A string rather than a boolean, so its meaning rests on the values callers agree on.
     */
    private String is_invoice;
    private String invoice_type;
    private String invoice_content;
    private String invoice;
    private String i_name;
    private String i_number;
    private String pay_password;

    public String getCoupon_id() {
        // Null maps to "" here, while the setter accepts null; each getter below follows the same
        // rule.
        return coupon_id == null ? "" : coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getLeave_comments() {
        return leave_comments == null ? "" : leave_comments;
    }

    public void setLeave_comments(String leave_comments) {
        this.leave_comments = leave_comments;
    }

    public String getAddress_id() {
        return address_id == null ? "" : address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getCids() {
        return cids == null ? "" : cids;
    }

    public void setCids(String cids) {
        this.cids = cids;
    }

    public String getB_id() {
        return b_id == null ? "" : b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getPay_type() {
        return pay_type == null ? "" : pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPicking_method() {
        return picking_method == null ? "" : picking_method;
    }

    public void setPicking_method(String picking_method) {
        this.picking_method = picking_method;
    }

    public String getIs_invoice() {
        return is_invoice == null ? "" : is_invoice;
    }

    public void setIs_invoice(String is_invoice) {
        this.is_invoice = is_invoice;
    }

    public String getInvoice_type() {
        return invoice_type == null ? "" : invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_content() {
        return invoice_content == null ? "" : invoice_content;
    }

    public void setInvoice_content(String invoice_content) {
        this.invoice_content = invoice_content;
    }

    public String getInvoice() {
        return invoice == null ? "" : invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getI_name() {
        return i_name == null ? "" : i_name;
    }

    public void setI_name(String i_name) {
        this.i_name = i_name;
    }

    public String getI_number() {
        return i_number == null ? "" : i_number;
    }

    public void setI_number(String i_number) {
        this.i_number = i_number;
    }

    public String getPay_password() {
        return pay_password == null ? "" : pay_password;
    }

    /**
     * Stored as passed, without trimming or encoding; the getter returns it unchanged unless it is
     * null.
     */
    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }
}
