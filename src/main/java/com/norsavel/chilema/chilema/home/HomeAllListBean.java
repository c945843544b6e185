/*
 * Groups six independent lists, each holding its own nested row type: banners, categories,
 * products, businesses, cpl blocks that each carry their own product list, and youMayAlsoLike
 * entries. Every field is stored and returned as given, with no defaults, so each list is null
 * until its setter runs and must be checked on its own. All values inside the row types are
 * strings, prices and counts included.
 */
package com.norsavel.chilema.chilema.home;

import java.util.List;

public class HomeAllListBean {

    /**
     * Any of these six lists may be null or empty regardless of the others; a null in one says
     * nothing about the rest.
     */
    private List<Banner> banner;
    private List<CategoryBean> category;
    private List<ProductListBean> productList;
    private List<BusinessListBean> businessList;
    private List<CplBean> cpl;
    private List<YouMayAlsoLikeBean> youMayAlsoLike;

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public List<BusinessListBean> getBusinessList() {
        return businessList;
    }

    public void setBusinessList(List<BusinessListBean> businessList) {
        this.businessList = businessList;
    }

    public List<CplBean> getCpl() {
        return cpl;
    }

    public void setCpl(List<CplBean> cpl) {
        this.cpl = cpl;
    }

    public List<YouMayAlsoLikeBean> getYouMayAlsoLike() {
        return youMayAlsoLike;
    }

    public void setYouMayAlsoLike(List<YouMayAlsoLikeBean> youMayAlsoLike) {
        this.youMayAlsoLike = youMayAlsoLike;
    }

    /**
     * A banner is just an image string and a content string; with no id field, those two are the
     * only data a caller can act on.
     */
    public static class Banner {

        private String image;
        private String content;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * A category entry of id, name and icon strings; id is the only value in the row that can
     * identify the category to other code.
     */
    public static class CategoryBean {

        private String id;
        private String name;
        private String icon;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * A product row keyed by b_id. It is the only product row type here with sell_num, which the
     * cpl and youMayAlsoLike rows lack.
     */
    public static class ProductListBean {

        private String b_id;
        private String title;
        private String price;
        private String market_price;
        private String sell_num;
        /**
         * The prices and sell_num are text; compare or add them only after parsing, since "100"
         * sorts before "99" as a string.
         */
        private String master_graph;

        public String getB_id() {
            return b_id;
        }

        public void setB_id(String b_id) {
            this.b_id = b_id;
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

        public String getMaster_graph() {
            return master_graph;
        }

        public void setMaster_graph(String master_graph) {
            this.master_graph = master_graph;
        }
    }

    /**
     * A business row names the shop with b_name, where BestShopListBean and ClassifyDetailListBean
     * use corporate_name, so code copying between these types must map the field by hand.
     */
    public static class BusinessListBean {

        private String id;
        private String b_name;
        private String head_portrait;
        /**
         * star_level is a string; a rating display must parse it and handle null.
         */
        private String star_level;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getB_name() {
            return b_name;
        }

        public void setB_name(String b_name) {
            this.b_name = b_name;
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
    }

    /**
     * A cpl block pairs one bk_image string with its own product list, which keeps each block's
     * products apart from the top-level productList.
     */
    public static class CplBean {

        private String bk_image;
        /**
         * Null until setProductList runs, and it must be checked separately from the outer lists.
         */
        private List<ProductListBeanX> productList;

        public String getBk_image() {
            return bk_image;
        }

        public void setBk_image(String bk_image) {
            this.bk_image = bk_image;
        }

        public List<ProductListBeanX> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBeanX> productList) {
            this.productList = productList;
        }

        /**
         * ProductListBeanX has the same fields as ProductListBean except sell_num. They are
         * separate classes, so one cannot be passed where the other is expected.
         */
        public static class ProductListBeanX {

            private String b_id;
            private String title;
            private String price;
            private String market_price;
            private String master_graph;

            public String getB_id() {
                return b_id;
            }

            public void setB_id(String b_id) {
                this.b_id = b_id;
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
        }
    }

    /**
     * Has the same five fields as CplBean.ProductListBeanX but is a separate class, so shared
     * display code needs a mapping or an overload for each type.
     */
    public static class YouMayAlsoLikeBean {

        private String b_id;
        private String title;
        private String price;
        private String market_price;
        private String master_graph;

        public String getB_id() {
            return b_id;
        }

        public void setB_id(String b_id) {
            this.b_id = b_id;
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
    }
}
