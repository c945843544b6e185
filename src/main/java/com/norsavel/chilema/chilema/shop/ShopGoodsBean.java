/*
 * Holds one entry of seven String fields and a list of AttrBean, with no logic. It carries some of
 * GoodDetailBean's fields, plus master_graph and sell_num, which that class lacks, and the same
 * attr list type, so the rows AttrsAdapter shows can be built from either.
 */
package com.norsavel.chilema.chilema.shop;

import com.norsavel.chilema.chilema.shop.attr.AttrBean;

import java.util.List;

public class ShopGoodsBean {

    private String id;
    private String title;
    private String price;
    private String market_price;
    private String master_graph;
    private String sell_num;
    private String retailer_is_coupon;
    /**
     * Null until set and returned as the same list; AttrsAdapter calls getVal on every entry, so
     * each entry needs a non-null val list there.
     */
    private List<AttrBean> attr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getMaster_graph() {
        return master_graph;
    }

    public void setMaster_graph(String master_graph) {
        this.master_graph = master_graph;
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

    public List<AttrBean> getAttr() {
        return attr;
    }

    public void setAttr(List<AttrBean> attr) {
        this.attr = attr;
    }
}
