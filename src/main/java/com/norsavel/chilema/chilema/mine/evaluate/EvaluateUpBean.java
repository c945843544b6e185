/*
 * Holds one product's review fields: product_id, quality, content and img. Each getter returns an
 * empty string in place of null, so code reading through the getters never sees null, although the
 * fields themselves can still hold null.
 */
package com.norsavel.chilema.chilema.mine.evaluate;

public class EvaluateUpBean {

    private String product_id;
    private String quality;
    private String content;
    private String img;

    public String getProduct_id() {
        return product_id == null ? "" : product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getQuality() {
        return quality == null ? "" : quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
