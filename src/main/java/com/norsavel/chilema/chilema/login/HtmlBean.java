/*
 * Wraps a single data string with a plain getter and setter; it reads null until set.
 */
package com.norsavel.chilema.chilema.login;

public class HtmlBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
