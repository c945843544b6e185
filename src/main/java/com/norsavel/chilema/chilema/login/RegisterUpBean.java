/*
 * Carries six strings whose getters never return null: an unset or null field reads as an empty
 * string. The setters store whatever they receive, null included.
 */
package com.norsavel.chilema.chilema.login;

public class RegisterUpBean {

    private String phone;
    private String msgCode;
    private String password;
    private String repassword;
    private String code;
    private String openid;

    public String getPhone() {
        // For example, getPhone() on a new instance returns "", so callers can call length or
        // isEmpty without a null check but cannot tell an unset field from an explicitly empty
        // one.
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMsgCode() {
        return msgCode == null ? "" : msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRepassword() {
        return repassword == null ? "" : repassword;
    }

    public void setRepassword(String repassword) {
        this.repassword = repassword;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOpenid() {
        return openid == null ? "" : openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
