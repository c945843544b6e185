/*
 * Carries a single type value whose getter turns a missing type into an empty string, so callers
 * never receive null.
 */
package com.norsavel.chilema.chilema.mine.coupon;

public class CouponUpBean {

    private String type;

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
