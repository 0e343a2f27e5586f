/*
 * Describes one wallet record in fifteen fields: amounts, fee, income, identifiers, card details,
 * reason and time as Strings, and adminDeduct, paymentMethod, status and type as ints. Each field
 * has a getter and setter that only read or write it. No value is derived from another or checked,
 * so String fields read as null and int fields read as 0 until set.
 */
package com.renrelix.flashshare.mvp.model;

public class WalletRecordBean {
   

    private int adminDeduct;
    private String adminDeductReason;
    /**
     * amount, fee and income are each set separately. Any relation among them, such as income
     * being amount less fee, holds only if the producer of the record keeps it.
     */
    private String amount;
    private String cardId;
    private String cardNumber;
    private String createdAt;
    private String fee;
    /**
     * id, orderId and orderNum are kept as text, so an identifier with leading zeros such as "007"
     * keeps them. Compare these values with equals, not ==.
     */
    private String id;
    private String income;
    private String orderId;
    private String orderNum;
    /**
     * These four ints default to 0 when never set, which cannot be told apart from an explicit 0.
     * No range is enforced on them.
     */
    private int paymentMethod;
    private int status;
    private int type;
    private String uid;

    public int getAdminDeduct() {
        return this.adminDeduct;
    }

    public String getAdminDeductReason() {
        return this.adminDeductReason;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getFee() {
        return this.fee;
    }

    public String getId() {
        return this.id;
    }

    public String getIncome() {
        return this.income;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getOrderNum() {
        return this.orderNum;
    }

    public int getPaymentMethod() {
        return this.paymentMethod;
    }

    public int getStatus() {
        return this.status;
    }

    public int getType() {
        return this.type;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAdminDeduct(int adminDeduct) {
        this.adminDeduct = adminDeduct;
    }

    public void setAdminDeductReason(String adminDeductReason) {
        this.adminDeductReason = adminDeductReason;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
