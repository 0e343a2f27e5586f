/*
 * Carries one shop record: location, contact, pricing, count and status fields as Strings, a list
 * of banner strings, and a TimersBean times value. Each field has one getter and one setter with
 * no checks or conversion. Numeric-looking values such as coordinates, prices and counts stay as
 * text, so any calculation or map use starts by parsing them.
 */
package com.renrelix.flashshare.mvp.model;

import com.renrelix.flashshare.entity.ShopDetailEntity.TimersBean;
import java.util.List;

public class ShopBean {

    private String address;
    private String agentId;
    private String agentRebate;
    private String amountMax;
    private String approvalStatus;
    /**
     * Held by reference: setBanners keeps the caller's list, and later changes to it show through
     * getBanners.
     */
    private List<String> banners;
    /**
     * cabinetNum, rentNum and returnNum are text; parse before adding or comparing, since as
     * Strings "9" sorts after "10".
     */
    private String cabinetNum;
    /**
     * contactName and contactTel are separate strings with no format check.
     */
    private String contactName;
    private String contactTel;
    private String cover;
    private String createdAt;
    /**
     * dayPrice, unitPrice and amountMax are independent text values; nothing here derives one from
     * another.
     */
    private String dayPrice;
    /**
     * Stored as given; nothing in this class computes it from latitude and longitude.
     */
    private String distance;
    private String icon;
    private String id;
    /**
     * Coordinates are Strings: Double.parseDouble("31.2") yields 31.2, while a null value makes it
     * throw NullPointerException, so check before parsing.
     */
    private String latitude;
    private String longitude;
    private String rentNum;
    private String returnNum;
    /**
     * status and approvalStatus are separate strings; neither is checked against a fixed set of
     * values.
     */
    private String status;
    private String storeId;
    /**
     * Null until set; nothing here fills in a default.
     */
    private TimersBean times;
    private String title;
    private String unitPrice;
    private String updatedAt;

    public String getAddress() {
        return address;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentRebate() {
        return agentRebate;
    }

    public String getAmountMax() {
        return amountMax;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public List<String> getBanners() {
        return banners;
    }

    public String getCabinetNum() {
        return cabinetNum;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getCover() {
        return cover;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDayPrice() {
        return dayPrice;
    }

    public String getDistance() {
        return distance;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRentNum() {
        return rentNum;
    }

    public String getReturnNum() {
        return returnNum;
    }

    public String getStatus() {
        return status;
    }

    public String getStoreId() {
        return storeId;
    }

    public TimersBean getTimes() {
        return times;
    }

    public String getTitle() {
        return title;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAgentRebate(String agentRebate) {
        this.agentRebate = agentRebate;
    }

    public void setAmountMax(String amountMax) {
        this.amountMax = amountMax;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    /**
     * Stores the reference without copying; passing null clears the banners.
     */
    public void setBanners(List<String> banners) {
        this.banners = banners;
    }

    public void setCabinetNum(String cabinetNum) {
        this.cabinetNum = cabinetNum;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDayPrice(String dayPrice) {
        this.dayPrice = dayPrice;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRentNum(String rentNum) {
        this.rentNum = rentNum;
    }

    public void setReturnNum(String returnNum) {
        this.returnNum = returnNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Replaces the times object as a whole; no field-by-field merge occurs.
     */
    public void setTimes(TimersBean times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
