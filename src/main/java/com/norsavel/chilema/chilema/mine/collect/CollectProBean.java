/*
 * Holds the collected-goods data as plain string properties: a u_id, an r_name and a list of
 * product entries. The fields use underscore keys, and a name-based JSON mapper such as fastjson
 * binds through these getter and setter names, so renaming one changes the key it reads.
 */
package com.norsavel.chilema.chilema.mine.collect;

import java.util.List;

public class CollectProBean {

    private String u_id;
    private String r_name;
    private List<ListBean> list;

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getR_name() {
        return r_name;
    }

    public void setR_name(String r_name) {
        this.r_name = r_name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One collected product. Price and p_status stay text, so anything that compares or sums them
     * has to parse them first.
     */
    public static class ListBean {

        private String product_id;
        private String title;
        private String price;
        private String master_graph;
        private String p_status;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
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

        public String getMaster_graph() {
            return master_graph;
        }

        public void setMaster_graph(String master_graph) {
            this.master_graph = master_graph;
        }

        public String getP_status() {
            return p_status;
        }

        public void setP_status(String p_status) {
            this.p_status = p_status;
        }
    }
}
