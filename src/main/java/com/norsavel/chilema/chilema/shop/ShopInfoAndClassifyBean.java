/*
 * Holds a total_product count as a String, one BusinessInfoBean and a list of CategoryBean.
 * BusinessInfoBean is eight Strings naming a business and the parts of its location; CategoryBean
 * pairs an id and a name with a selected flag, the only primitive field in the file, which reads
 * false until set.
 */
package com.norsavel.chilema.chilema.shop;

import java.util.List;

public class ShopInfoAndClassifyBean {

    /**
     * Text, not a number, so it must be parsed before counting or comparing.
     */
    private String total_product;
    /**
     * Null until set, so reads of its fields need a check first.
     */
    private BusinessInfoBean business_info;
    private List<CategoryBean> category;

    public String getTotal_product() {
        return total_product;
    }

    public void setTotal_product(String total_product) {
        this.total_product = total_product;
    }

    public BusinessInfoBean getBusiness_info() {
        return business_info;
    }

    public void setBusiness_info(BusinessInfoBean business_info) {
        this.business_info = business_info;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    /**
     * The location is split into province_name, city_name, area_name and address; nothing here
     * joins them, so a full address must be assembled by whoever reads them, in whatever order it
     * needs.
     */
    public static class BusinessInfoBean {

        private String corporate_name;
        private String star_level;
        private String head_portrait;
        private String province_name;
        private String city_name;
        private String area_name;
        private String address;
        /**
         * Same name as GoodDetailBean.BusinessBean's tel_num, but a separate type with no link to
         * it.
         */
        private String tel_num;

        public String getCorporate_name() {
            return corporate_name;
        }

        public void setCorporate_name(String corporate_name) {
            this.corporate_name = corporate_name;
        }

        public String getStar_level() {
            return star_level;
        }

        public void setStar_level(String star_level) {
            this.star_level = star_level;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTel_num() {
            return tel_num;
        }

        public void setTel_num(String tel_num) {
            this.tel_num = tel_num;
        }
    }

    /**
     * Each entry carries its own selected flag, so keeping exactly one category selected is up to
     * whoever calls setSelected; nothing here clears the others.
     */
    public static class CategoryBean {

        private String id;
        private String name;
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
