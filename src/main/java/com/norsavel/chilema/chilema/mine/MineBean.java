/*
 * Holds a user's name, avatar, balance, an int type code and two counts, each read and written
 * only through its getter and setter.
 */
package com.norsavel.chilema.chilema.mine;

public class MineBean {

    private String user_name;
    private String head_portrait;
    private String balance;
    /**
     * This is the only numeric field: balance, count and msgcount are strings, so callers must
     * parse them before doing arithmetic.
     */
    private int type;
    private String count;
    private String msgcount;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(String msgcount) {
        this.msgcount = msgcount;
    }
}
