/*
 * Holds a code and an image path as two unvalidated string properties.
 */
package com.norsavel.chilema.chilema.mine.share;

public class QrBean {

    private String code;
    private String path;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
