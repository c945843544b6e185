/*
 * Holds one record of twelve String fields plus three nested parts: a list of PhotoBean paths, a
 * list of the same AttrBean type that AttrsAdapter renders, and one BusinessBean. Nothing is
 * parsed or checked; is_collection is a String here, unlike the boolean of the same name in
 * PointProDetialBean, so code reading both must test them differently. The lists and the nested
 * bean are returned as the same objects held here and stay null until set.
 */
package com.norsavel.chilema.chilema.shop;

import com.norsavel.chilema.chilema.shop.attr.AttrBean;

import java.util.List;

public class GoodDetailBean {

    private String id;
    private String u_id;
    private String title;
    private String desc;
    private String price;
    private String market_price;
    private String stock;
    private String integral;
    private String content;
    private String retailer_is_coupon;
    /**
     * A String flag, not a boolean, so any truth test must compare text.
     */
    private String is_collection;
    /**
     * Text, not a number, so it must be parsed before being counted or compared.
     */
    private String evaluate_num;
    private List<PhotoBean> photo;
    /**
     * AttrBean orders by id, so these entries can key the TreeMap that AttrsAdapter keeps choices
     * in; each needs a non-null id for that.
     */
    private List<AttrBean> attr;
    /**
     * One nested object, null until set, so reads of its fields need a check first.
     */
    private BusinessBean business;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRetailer_is_coupon() {
        return retailer_is_coupon;
    }

    public void setRetailer_is_coupon(String retailer_is_coupon) {
        this.retailer_is_coupon = retailer_is_coupon;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public String getEvaluate_num() {
        return evaluate_num;
    }

    public void setEvaluate_num(String evaluate_num) {
        this.evaluate_num = evaluate_num;
    }

    public List<PhotoBean> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PhotoBean> photo) {
        this.photo = photo;
    }

    public List<AttrBean> getAttr() {
        return attr;
    }

    public void setAttr(List<AttrBean> attr) {
        this.attr = attr;
    }

    public BusinessBean getBusiness() {
        return business;
    }

    public void setBusiness(BusinessBean business) {
        this.business = business;
    }

    /**
     * One entry per image, holding only its path String.
     */
    public static class PhotoBean {

        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * Static nested holder of five Strings; express_amount and star_level are text, so arithmetic
     * or star counts need parsing first. Four of these names also appear in
     * ShopInfoAndClassifyBean.BusinessInfoBean, but the two types are unrelated and cannot be
     * assigned to each other.
     */
    public static class BusinessBean {

        private String corporate_name;
        private String head_portrait;
        private String star_level;
        private String tel_num;
        private String express_amount;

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

        public String getStar_level() {
            return star_level;
        }

        public void setStar_level(String star_level) {
            this.star_level = star_level;
        }

        public String getTel_num() {
            return tel_num;
        }

        public void setTel_num(String tel_num) {
            this.tel_num = tel_num;
        }

        public String getExpress_amount() {
            return express_amount;
        }

        public void setExpress_amount(String express_amount) {
            this.express_amount = express_amount;
        }
    }
}
