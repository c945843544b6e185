/*
 * Plain mutable holder for a pay_password flag and a balance, with no checks or logic of its own.
 */
package com.norsavel.chilema.chilema.point;

public class BalancePayBean {

    private boolean pay_password;
    /**
     * Kept as a String rather than a number, so no numeric format is enforced here.
     */
    private String balance;

    public boolean isPay_password() {
        return pay_password;
    }

    public void setPay_password(boolean pay_password) {
        this.pay_password = pay_password;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
