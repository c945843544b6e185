package com.amap.api.services.help;

/** Stand-in for AMap's InputtipsQuery: a small replacement written for this project; a keyword and the city to look in. */
public class InputtipsQuery {

    final String keyword;
    final String city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    /** With true, only places in the query's city are suggested. */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
