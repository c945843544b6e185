/*
 * Holds an integral value and a list of ListBean items, each item a flat record of eight String
 * fields. No field is parsed or checked: numeric-looking values such as required_integral,
 * market_price, sell_num and stock stay text, and the list stays null until setList runs.
 */
package com.norsavel.chilema.chilema.point;

import java.util.List;

public class PointMallBean {

    private String integral;
    /**
     * The getter returns this same list object, so changes made through it alter this bean.
     */
    private List<ListBean> list;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so items can be created without an outer PointMallBean; each holds one
     * entry of the list above.
     */
    public static class ListBean {

        private String id;
        private String title;
        /**
         * Text like the outer integral field, so any comparison between the two must parse both
         * first, or it compares strings, where "9" sorts after "10".
         */
        private String required_integral;
        private String market_price;
        private String sell_num;
        private String stock;
        private String master_graph;
        private String unit;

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
    }
}
