/*
 * Holds one shop: its shop-level strings, a list of its products as ListBean entries, and a fold
 * flag that no other field depends on. Setters store arguments as given and getters return them
 * unchanged. Unlike ClassifyAllBean, neither this class nor its nested ListBean implements
 * Serializable, so an instance cannot be put into an Intent or Bundle as a Serializable.
 */
package com.norsavel.chilema.chilema.classify;

import java.util.List;

public class ClassifyDetailListBean {

    private String u_id;
    private String corporate_name;
    private String head_portrait;
    private String coupon;
    private String star_level;
    /**
     * Starts true for every new instance; nothing in this class reads it, so its effect comes
     * entirely from callers.
     */
    private boolean fold = true;
    /**
     * Null until setList runs, so callers must check for null before reading its size or items.
     */
    private List<ListBean> list;

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getCorporate_name() {
        return corporate_name;
    }

    public void setCorporate_name(String corporate_name) {
        this.corporate_name = corporate_name;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public boolean isFold() {
        return fold;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Product rows have no id field, so a row cannot be traced back to a product from this type
     * alone. price, market_price and sell_num are strings and must be parsed before any
     * arithmetic.
     */
    public static class ListBean {

        private String master_graph;
        private String title;
        private String price;
        private String market_price;
        private String sell_num;
        private String retailer_is_coupon;

        public String getMaster_graph() {
            return master_graph;
        }

        public void setMaster_graph(String master_graph) {
            this.master_graph = master_graph;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getSell_num() {
            return sell_num;
        }

        public void setSell_num(String sell_num) {
            this.sell_num = sell_num;
        }

        public String getRetailer_is_coupon() {
            return retailer_is_coupon;
        }

        public void setRetailer_is_coupon(String retailer_is_coupon) {
            this.retailer_is_coupon = retailer_is_coupon;
        }
    }
}
