/*
 * Holds one order as plain strings: ids and a serial number, status, seller and phone fields,
 * receiving time, shipping and total amounts, the product count, and a detail list of product
 * lines. OrderProAdapter reads the detail entries to draw each product row. It prefixes the price
 * with "￥" and the quantity with "x", and labels a non-empty specification.
 */
package com.norsavel.chilema.chilema.mine.order;

import java.util.List;

public class OrderListBean {

    private String order_id;
    private String order_sn;
    /**
     * The status is kept as text and nothing in this class interprets it, so matching it against
     * the tabs happens elsewhere.
     */
    private String o_status;
    private String seller_name;
    private String tel;
    private String tel_num;
    private String receiving_time;
    private String express_money;
    /**
     * The amounts are strings, so code that adds express_money to a product sum must parse both
     * values first.
     */
    private String amount_money;
    private String total_product;
    /**
     * The getter returns this field as is, so it stays null until setDetail runs or a mapper fills
     * it.
     */
    private List<DetailBean> detail;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getO_status() {
        return o_status;
    }

    public void setO_status(String o_status) {
        this.o_status = o_status;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel_num() {
        return tel_num;
    }

    public void setTel_num(String tel_num) {
        this.tel_num = tel_num;
    }

    public String getReceiving_time() {
        return receiving_time;
    }

    public void setReceiving_time(String receiving_time) {
        this.receiving_time = receiving_time;
    }

    public String getExpress_money() {
        return express_money;
    }

    public void setExpress_money(String express_money) {
        this.express_money = express_money;
    }

    public String getAmount_money() {
        return amount_money;
    }

    public void setAmount_money(String amount_money) {
        this.amount_money = amount_money;
    }

    public String getTotal_product() {
        return total_product;
    }

    public void setTotal_product(String total_product) {
        this.total_product = total_product;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * One product line in an order, drawn as one row by OrderProAdapter.
     */
    public static class DetailBean {

        private String product_id;
        private String title;
        private String master_graph;
        /**
         * This is the unit price, shown unchanged after the "￥" sign. For example, "12.50" is
         * displayed as "￥12.50".
         */
        private String price;
        /**
         * The quantity is shown after an "x", so "2" becomes "x2".
         */
        private String num;
        /**
         * This value is optional. When XStringUtils.isEmpty reports it empty, the adapter clears
         * the label instead of showing a bare prefix.
         */
        private String specification;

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

        public String getMaster_graph() {
            return master_graph;
        }

        public void setMaster_graph(String master_graph) {
            this.master_graph = master_graph;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }
    }
}
