/*
 * Plain mutable holder for one record of six String fields and an int mc_status, with no logic.
 * The amounts full_money and minus_money and the failure_time are Strings, so no numeric or date
 * format is enforced here.
 */
package com.norsavel.chilema.chilema.shop;

public class CouponBean {

    private String id;
    private String full_money;
    private String minus_money;
    private String category_name;
    /**
     * A String, not a date type, so any ordering or expiry check must parse it first.
     */
    private String failure_time;
    private String instructions;
    /**
     * Primitive int, so it reads 0 when never set, which cannot be told apart from a real 0.
     */
    private int mc_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFull_money() {
        return full_money;
    }

    public void setFull_money(String full_money) {
        this.full_money = full_money;
    }

    public String getMinus_money() {
        return minus_money;
    }

    public void setMinus_money(String minus_money) {
        this.minus_money = minus_money;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getFailure_time() {
        return failure_time;
    }

    public void setFailure_time(String failure_time) {
        this.failure_time = failure_time;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public int getMc_status() {
        return mc_status;
    }

    public void setMc_status(int mc_status) {
        this.mc_status = mc_status;
    }
}
