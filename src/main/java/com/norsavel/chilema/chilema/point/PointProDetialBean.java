/*
 * Holds one detail record: eleven String fields, an is_collection boolean and a rotation_map list
 * of Strings, with nothing beyond getters and setters. It repeats every field of
 * PointMallBean.ListBean and adds desc, content, postage, is_collection and rotation_map, yet the
 * two types share no supertype, so neither can stand in for the other.
 */
package com.norsavel.chilema.chilema.point;

import java.util.List;

public class PointProDetialBean {

    private String id;
    private String title;
    private String desc;
    private String required_integral;
    private String market_price;
    private String sell_num;
    private String stock;
    private String master_graph;
    private String unit;
    private String content;
    /**
     * Kept as a String like the price fields, so no numeric check is done.
     */
    private String postage;
    /**
     * Primitive boolean, so it reads false rather than null when never set.
     */
    private boolean is_collection;
    /**
     * Null until set; the getter returns this same list object, so edits made through it change
     * this bean.
     */
    private List<String> rotation_map;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRequired_integral() {
        return required_integral;
    }

    public void setRequired_integral(String required_integral) {
        this.required_integral = required_integral;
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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getMaster_graph() {
        return master_graph;
    }

    public void setMaster_graph(String master_graph) {
        this.master_graph = master_graph;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public boolean isIs_collection() {
        return is_collection;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }

    public List<String> getRotation_map() {
        return rotation_map;
    }

    public void setRotation_map(List<String> rotation_map) {
        this.rotation_map = rotation_map;
    }
}
