/*
 * Models a review payload for one order: the order_id plus one entry per product.
 */
package com.norsavel.chilema.chilema.mine.evaluate;

import java.util.List;

public class EvaluateBean {

    private String order_id;
    private List<ListBean> list;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String product_id;
        /**
         * This field is a String, not a collection, so whatever it holds must be read or built as
         * text.
         */
        private String list;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getList() {
            return list;
        }

        public void setList(String list) {
            this.list = list;
        }
    }
}
