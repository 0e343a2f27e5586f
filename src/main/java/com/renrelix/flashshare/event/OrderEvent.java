/*
 * Mutable record of one rental order: a flat set of private fields, each with a plain getter and
 * setter and no logic between them. Every value except status is kept as the raw String it was
 * given, so amounts, prices, timestamps and identifiers are neither parsed nor checked here.
 * Instances start empty through the implicit no-argument constructor and are filled one setter at
 * a time. Getters return whatever was last stored, or null for a String that was never set.
 */
package com.renrelix.flashshare.event;

import java.io.Serializable;

/**
 * Implements Serializable with only String and int fields, so default Java serialization writes
 * every field without custom hooks.
 */
public class OrderEvent implements Serializable {
    /**
     * Monetary values such as amount and amountMax stay text, so the caller must convert them
     * before comparing or adding. For example, "12.50" and "9" compare as strings with "9" the
     * greater.
     */
    private String amount;

    private String amountMax;

    private String battery;

    private String city;

    private String country;

    /**
     * Timestamps like createdAt are stored as given with no format enforced, so ordering them by
     * String comparison works only if every writer uses one fixed-width layout.
     */
    private String createdAt;

    private String fault;

    private String faultAt;

    private String id;

    private String order;

    /**
     * The payment fields sit beside amount and price with no link between them, so nothing keeps
     * paymentAmount equal to amount.
     */
    private String paymentAmount;

    private String paymentCard;

    private String paymentMethod;

    private String paymentOrder;

    private String paymentStatus;

    private String price;

    /**
     * refundAmount and refundAt are independent, so one may be set while the other stays null.
     */
    private String refundAmount;

    private String refundAt;

    /**
     * Fields from rentAddress to rentStoreId describe the rental side, and returnAddress to
     * returnStoreId mirror them one for one on the return side. Adding a field to one group leaves
     * the two sets unbalanced unless its twin is added too.
     */
    private String rentAddress;

    private String rentAgentId;

    private String rentAt;

    private String rentCabinet;

    private String rentLock;

    private String rentShopId;

    private String rentStoreId;

    private String returnAddress;

    private String returnAgentId;

    private String returnAt;

    private String returnCabinet;

    private String returnLock;

    private String returnShopId;

    private String returnStoreId;

    private String source;

    /**
     * The only primitive field reads 0 until setStatus is called, so a stored 0 cannot be told
     * apart from an unset one. The String fields differ because they start null.
     */
    private int status;

    private String uid;

    private String updatedAt;

    /**
     * Getters return the stored reference directly, and because String is immutable, callers
     * cannot change the order through them.
     */
    public String getAmount() {
        return amount;
    }

    public String getAmountMax() {
        return amountMax;
    }

    public String getBattery() {
        return battery;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFault() {
        return fault;
    }

    public String getFaultAt() {
        return faultAt;
    }

    public String getId() {
        return id;
    }

    public String getOrder() {
        return order;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentCard() {
        return paymentCard;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentOrder() {
        return paymentOrder;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPrice() {
        return price;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getRefundAt() {
        return refundAt;
    }

    public String getRentAddress() {
        return rentAddress;
    }

    public String getRentAgentId() {
        return rentAgentId;
    }

    public String getRentAt() {
        return rentAt;
    }

    public String getRentCabinet() {
        return rentCabinet;
    }

    public String getRentLock() {
        return rentLock;
    }

    public String getRentShopId() {
        return rentShopId;
    }

    public String getRentStoreId() {
        return rentStoreId;
    }

    public String getReturnAddress() {
        return returnAddress;
    }

    public String getReturnAgentId() {
        return returnAgentId;
    }

    public String getReturnAt() {
        return returnAt;
    }

    public String getReturnCabinet() {
        return returnCabinet;
    }

    public String getReturnLock() {
        return returnLock;
    }

    public String getReturnShopId() {
        return returnShopId;
    }

    public String getReturnStoreId() {
        return returnStoreId;
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Setters store the argument without validation, trimming or null checks, so an empty or null
     * value replaces the previous one outright.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountMax(String amountMax) {
        this.amountMax = amountMax;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }

    public void setFaultAt(String faultAt) {
        this.faultAt = faultAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentCard(String paymentCard) {
        this.paymentCard = paymentCard;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPaymentOrder(String paymentOrder) {
        this.paymentOrder = paymentOrder;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundAt(String refundAt) {
        this.refundAt = refundAt;
    }

    public void setRentAddress(String rentAddress) {
        this.rentAddress = rentAddress;
    }

    public void setRentAgentId(String rentAgentId) {
        this.rentAgentId = rentAgentId;
    }

    public void setRentAt(String rentAt) {
        this.rentAt = rentAt;
    }

    public void setRentCabinet(String rentCabinet) {
        this.rentCabinet = rentCabinet;
    }

    public void setRentLock(String rentLock) {
        this.rentLock = rentLock;
    }

    public void setRentShopId(String rentShopId) {
        this.rentShopId = rentShopId;
    }

    public void setRentStoreId(String rentStoreId) {
        this.rentStoreId = rentStoreId;
    }

    public void setReturnAddress(String returnAddress) {
        this.returnAddress = returnAddress;
    }

    public void setReturnAgentId(String returnAgentId) {
        this.returnAgentId = returnAgentId;
    }

    public void setReturnAt(String returnAt) {
        this.returnAt = returnAt;
    }

    public void setReturnCabinet(String returnCabinet) {
        this.returnCabinet = returnCabinet;
    }

    public void setReturnLock(String returnLock) {
        this.returnLock = returnLock;
    }

    public void setReturnShopId(String returnShopId) {
        this.returnShopId = returnShopId;
    }

    public void setReturnStoreId(String returnStoreId) {
        this.returnStoreId = returnStoreId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Any int is accepted, including negatives, since no range of codes is enforced here.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
