/*
 * Plain holder pairing an id with a price, both Strings, with no parsing or checks.
 */
package com.norsavel.chilema.chilema.shop.attr;

public class CombinationValueBean {

    private String id;
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
