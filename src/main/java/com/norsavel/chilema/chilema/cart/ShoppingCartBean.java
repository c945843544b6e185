/*
 * Models one shop's part of a shopping cart: shop-level strings, the cart lines as ListBean
 * entries, and three shop-wide flags kept beside the lines. Every setter stores its argument as is
 * and every getter returns the stored value, so the list given to setList is the one getList
 * returns, and changes to it show through both. Nothing here links the flags to the lines' checked
 * states; whichever code changes one must update the other.
 */
package com.norsavel.chilema.chilema.cart;

import java.util.List;

public class ShoppingCartBean {

    private String b_id;
    private String star_level;
    private String coupon;
    private String head_portrait;
    private String corporate_name;
    private String postage;
    /**
     * Null until setList runs, so callers that iterate it must check for null first.
     */
    private List<ListBean> list;
    /**
     * Starts true, as ListBean.checked does, so a new shop and its new lines agree that everything
     * is selected.
     */
    private boolean allGoodsSelected = true;
    /**
     * allGoodsUnSelected and allGoodsInvalid start false; all three flags are independent fields,
     * and nothing here stops allGoodsSelected and allGoodsUnSelected from both being true.
     */
    private boolean allGoodsUnSelected;
    private boolean allGoodsInvalid;

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getCorporate_name() {
        return corporate_name;
    }

    public void setCorporate_name(String corporate_name) {
        this.corporate_name = corporate_name;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public boolean isAllGoodsSelected() {
        return allGoodsSelected;
    }

    public void setAllGoodsSelected(boolean allGoodsSelected) {
        this.allGoodsSelected = allGoodsSelected;
    }

    public boolean isAllGoodsUnSelected() {
        return allGoodsUnSelected;
    }

    public void setAllGoodsUnSelected(boolean allGoodsUnSelected) {
        this.allGoodsUnSelected = allGoodsUnSelected;
    }

    public boolean isAllGoodsInvalid() {
        return allGoodsInvalid;
    }

    public void setAllGoodsInvalid(boolean allGoodsInvalid) {
        this.allGoodsInvalid = allGoodsInvalid;
    }

    /**
     * One cart line. num and price are strings, so a line total with num "2" and price "3.50" must
     * be parsed to 2 and 3.50 before multiplying to 7.00.
     */
    public static class ListBean {

        private String cart_id;
        private String product_id;
        private String skv_id;
        private String num;
        private String title;
        private String product_attr;
        private String price;
        private String market_price;
        private String master_graph;
        /**
         * p_status is stored as given; this class interprets none of its values.
         */
        private String p_status;
        /**
         * Defaults to true, so each new line counts as checked until setChecked(false) is called.
         */
        private boolean checked = true;

        public String getCart_id() {
            return cart_id;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getSkv_id() {
            return skv_id;
        }

        public void setSkv_id(String skv_id) {
            this.skv_id = skv_id;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProduct_attr() {
            return product_attr;
        }

        public void setProduct_attr(String product_attr) {
            this.product_attr = product_attr;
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

        public String getP_status() {
            return p_status;
        }

        public void setP_status(String p_status) {
            this.p_status = p_status;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
