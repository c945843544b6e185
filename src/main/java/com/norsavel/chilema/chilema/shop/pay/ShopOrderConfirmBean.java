/*
 * Holds one order-confirmation record: an address, a list of ProductListBean lines, name and money
 * fields, and an int postage_status. The outer type and ProductListBean are Serializable, but
 * writing succeeds only if the address object and the list instance are serializable too. Neither
 * declares a serialVersionUID, so the JVM derives one from the class shape, and changing a field
 * makes earlier serialized forms unreadable.
 */
package com.norsavel.chilema.chilema.shop.pay;

import com.norsavel.chilema.chilema.mine.address.list.AddressDetialBean;

import java.io.Serializable;
import java.util.List;

public class ShopOrderConfirmBean implements Serializable {

    private AddressDetialBean address;
    private List<ProductListBean> productList;
    private String corporate_name;
    private String express_amount;
    private String postage;
    /**
     * Primitive int, so it reads 0 when never set; nothing here keeps it consistent with the
     * postage String.
     */
    private int postage_status;
    /**
     * total_money and order_money are separate Strings; nothing here derives one from the other or
     * from the product lines.
     */
    private String total_money;
    private String order_money;

    public AddressDetialBean getAddress() {
        return address;
    }

    public void setAddress(AddressDetialBean address) {
        this.address = address;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public String getCorporate_name() {
        return corporate_name;
    }

    public void setCorporate_name(String corporate_name) {
        this.corporate_name = corporate_name;
    }

    public String getExpress_amount() {
        return express_amount;
    }

    public void setExpress_amount(String express_amount) {
        this.express_amount = express_amount;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public int getPostage_status() {
        return postage_status;
    }

    public void setPostage_status(int postage_status) {
        this.postage_status = postage_status;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    /**
     * Static nested and Serializable on its own, so a line can be serialized without its record;
     * price, num and product_money are Strings, and nothing checks their product.
     */
    public static class ProductListBean implements Serializable {

        private String id;
        private String title;
        private String master_graph;
        private String price;
        private String num;
        private String specification;
        private String product_money;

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

        public String getProduct_money() {
            return product_money;
        }

        public void setProduct_money(String product_money) {
            this.product_money = product_money;
        }
    }
}
