/*
 * Holds four referral values, commision, frozenCommision, totalCommision and userCount, all as
 * Strings.
 */
package com.renrelix.flashshare.mvp.model;

public class ReferralBean {

    /**
     * No relation between the three commision fields is enforced or computed here; arithmetic on
     * them needs parsing first, and unset fields read as null.
     */
    private String commision;
    private String frozenCommision;
    private String totalCommision;
    /**
     * userCount is text too, so "0" and null are distinct states.
     */
    private String userCount;

    public String getCommision() {
        return commision;
    }

    public String getFrozenCommision() {
        return frozenCommision;
    }

    public String getTotalCommision() {
        return totalCommision;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public void setFrozenCommision(String frozenCommision) {
        this.frozenCommision = frozenCommision;
    }

    public void setTotalCommision(String totalCommision) {
        this.totalCommision = totalCommision;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }
}
