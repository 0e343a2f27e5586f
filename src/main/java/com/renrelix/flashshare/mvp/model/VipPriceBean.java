/*
 * Keeps four prices as text: deposit, discount, original and payment. No price is computed from
 * the others, and nothing checks that they agree. A caller needing arithmetic must parse each
 * String first, and a price never set reads as null.
 */
package com.renrelix.flashshare.mvp.model;

public class VipPriceBean {


    private String depositPrice;
    private String discountPrice;
    private String originalPrice;
    private String paymentPrice;
    
    public String getDepositPrice() {
        return this.depositPrice;
    }

    public String getDiscountPrice() {
        return this.discountPrice;
    }

    public String getOriginalPrice() {
        return this.originalPrice;
    }

    public String getPaymentPrice() {
        return this.paymentPrice;
    }

    public void setDepositPrice(String depositPrice) {
        this.depositPrice = depositPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPaymentPrice(String paymentPrice) {
        this.paymentPrice = paymentPrice;
    }
}
