/*
 * Holds a single image url, with a getter and setter.
 */
package com.norsavel.chilema.common.utils.camera;

public class ImageBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
