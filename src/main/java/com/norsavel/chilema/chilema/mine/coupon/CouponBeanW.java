/*
 * Holds a coupon list as a corporate_name plus coupon entries, with every value kept as a string.
 * Each entry carries two ids, a name, full_money and minus_money, a type, a category name, a
 * failure_time and instructions text. The class has no logic, so each getter returns exactly what
 * the matching setter last stored.
 */
package com.norsavel.chilema.chilema.mine.coupon;

import java.util.List;

public class CouponBeanW {

    private String corporate_name;
    private List<ListBean> list;

    public String getCorporate_name() {
        return corporate_name;
    }

    public void setCorporate_name(String corporate_name) {
        this.corporate_name = corporate_name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One coupon. The getters return raw fields, so any value missing from the source comes back
     * as null rather than an empty string, unlike the getter in CouponUpBean.
     */
    public static class ListBean {

        private String id;
        private String retailers_id;
        private String name;
        private String full_money;
        /**
         * Both money values stay text exactly as received, so arithmetic such as checking an order
         * total against full_money needs explicit parsing and a null check.
         */
        private String minus_money;
        private String type;
        private String category_name;
        /**
         * Nothing here parses failure_time as a date, so its format is whatever the sender uses.
         */
        private String failure_time;
        private String instructions;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRetailers_id() {
            return retailers_id;
        }

        public void setRetailers_id(String retailers_id) {
            this.retailers_id = retailers_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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
    }
}
