/*
 * Holds a compact rent record, id, order, payment_status, price, rentAt, returnAt and status, all
 * as Strings with plain accessors.
 */
package com.renrelix.flashshare.mvp.model;

public class RentBean {
    private String id;
    private String order;
    /**
     * The underscore name carries into getPayment_status and setPayment_status, so renaming the
     * field means renaming both accessors.
     */
    private String payment_status;
    private String price;
    private String rentAt;
    private String returnAt;
    /**
     * status is a String here, unlike the int status in OrderBean, so comparisons use equals and
     * an unset value is null.
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getOrder() {
        return order;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getPrice() {
        return price;
    }

    public String getRentAt() {
        return rentAt;
    }

    public String getReturnAt() {
        return returnAt;
    }

    public String getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRentAt(String rentAt) {
        this.rentAt = rentAt;
    }

    public void setReturnAt(String returnAt) {
        this.returnAt = returnAt;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
