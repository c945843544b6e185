/*
 * Carries the status code that ListManager sends as the order-list request parameters.
 */
package com.norsavel.chilema.chilema.mine.order;

public class OrderStatusUpBean {
    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
