/*
 * Holds one collected point item, filled by fastjson through its setters from the collection
 * response. Each getter replaces a null field with a default: "" for every field except title,
 * which becomes "失效商品". Callers can therefore call equals or setText on any getter result without
 * checking for null, and a missing status never equals "1".
 */
package com.norsavel.chilema.chilema.mine.collect;

public class CollectPointBean {

    private String product_id;
    private String title;
    private String required_integral;
    private String master_graph;
    private String i_status;

    public String getProduct_id() {
        return product_id == null ?"": product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        // A missing title shows the expired-item text instead of an empty row title.
        return title == null ?"失效商品": title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRequired_integral() {
        return required_integral == null ?"": required_integral;
    }

    public void setRequired_integral(String required_integral) {
        this.required_integral = required_integral;
    }

    public String getMaster_graph() {
        return master_graph == null ?"": master_graph;
    }

    public void setMaster_graph(String master_graph) {
        this.master_graph = master_graph;
    }

    public String getI_status() {
        return i_status == null ?"": i_status;
    }

    public void setI_status(String i_status) {
        this.i_status = i_status;
    }
}
