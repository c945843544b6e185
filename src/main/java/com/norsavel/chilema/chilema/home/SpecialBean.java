/*
 * Holds one image address and one content string with plain accessors; both stay null until set,
 * and neither is checked or converted.
 */
package com.norsavel.chilema.chilema.home;

public class SpecialBean {

    private String img_address;
    private String content;

    public String getImg_address() {
        return img_address;
    }

    public void setImg_address(String img_address) {
        this.img_address = img_address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
