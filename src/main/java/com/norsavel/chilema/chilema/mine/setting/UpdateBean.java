/*
 * Holds an update result as two strings, a versioncode and a url. Because the version code is
 * text, comparing it with the app's integer version needs parsing first.
 */
package com.norsavel.chilema.chilema.mine.setting;

public class UpdateBean {

    private String versioncode;
    private String url;

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
