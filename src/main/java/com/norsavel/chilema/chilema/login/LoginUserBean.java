/*
 * Holds a token and a phone string with plain accessors; both read null until set, and each is
 * stored exactly as given.
 */
package com.norsavel.chilema.chilema.login;

public class LoginUserBean {

    private String token;
    private String phone;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
