/*
 * Holds one shop entry as five plain strings, each with a getter and setter. Nothing is checked or
 * converted, so star_level and coupon stay text, and every field reads null until its setter runs.
 */
package com.norsavel.chilema.chilema.best;

public class BestShopListBean {

    private String id;
    private String coupon;
    private String corporate_name;
    /**
     * star_level is text, so a caller that needs a number must parse it and handle null or
     * non-numeric values.
     */
    private String star_level;
    private String head_portrait;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCorporate_name() {
        return corporate_name;
    }

    public void setCorporate_name(String corporate_name) {
        this.corporate_name = corporate_name;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }
}
