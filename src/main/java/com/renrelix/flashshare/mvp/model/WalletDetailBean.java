/*
 * Groups a WalletBean, a FeeBean and a DepositBackMethodBean with an int pwdErrCount. The three
 * nested classes are static, so each can be created on its own, as in new
 * WalletDetailBean.WalletBean(), and attached through its setter in any order. Accessors only read
 * or write their field; nothing is validated, copied or computed. Money amounts and counts are
 * held as Strings, while the method fields are ints that default to 0.
 */
package com.renrelix.flashshare.mvp.model;

public class WalletDetailBean {
   
    private DepositBackMethodBean depositBackMethod;
    private FeeBean fee;
    /**
     * Starts at 0 and changes only through setPwdErrCount. Nothing in this class increments or
     * resets it.
     */
    private int pwdErrCount;
    private WalletBean wallet;

    public DepositBackMethodBean getDepositBackMethod() {
        return this.depositBackMethod;
    }

    public FeeBean getFee() {
        return this.fee;
    }

    public int getPwdErrCount() {
        return this.pwdErrCount;
    }

    public WalletBean getWallet() {
        return this.wallet;
    }

    public void setDepositBackMethod(DepositBackMethodBean depositBackMethod) {
        this.depositBackMethod = depositBackMethod;
    }

    public void setFee(FeeBean fee) {
        this.fee = fee;
    }

    public void setPwdErrCount(int pwdErrCount) {
        this.pwdErrCount = pwdErrCount;
    }

    public void setWallet(WalletBean wallet) {
        this.wallet = wallet;
    }

    /**
     * Holds balances and commission figures as text. totalCommision is its own field and is not
     * computed from commision or frozenCommision, so those values agree only if whoever sets them
     * keeps them in step.
     */
    public static class WalletBean {

       
        private String commision;
        private String deposit;
        private String frozenCommision;
        private String frozenDeposit;
        private String totalCommision;
        /**
         * uid and updatedAt are plain text. updatedAt is never parsed here, so ordering by time
         * needs parsing first.
         */
        private String uid;
        private String updatedAt;

        public String getCommision() {
            return this.commision;
        }

        public String getDeposit() {
            return this.deposit;
        }

        public String getFrozenCommision() {
            return this.frozenCommision;
        }

        public String getFrozenDeposit() {
            return this.frozenDeposit;
        }

        public String getTotalCommision() {
            return this.totalCommision;
        }

        public String getUid() {
            return this.uid;
        }

        public String getUpdatedAt() {
            return this.updatedAt;
        }

        public void setCommision(String commision) {
            this.commision = commision;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public void setFrozenCommision(String frozenCommision) {
            this.frozenCommision = frozenCommision;
        }

        public void setFrozenDeposit(String frozenDeposit) {
            this.frozenDeposit = frozenDeposit;
        }

        public void setTotalCommision(String totalCommision) {
            this.totalCommision = totalCommision;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * Every value here is a String, including the two counts. Comparing counts with compareTo
     * orders "10" before "9", so parse them to numbers before comparing or doing arithmetic.
     */
    public static class FeeBean {

        private String constant;
        private String freeSurplusCount;
        private String monthSurplusCount;
        private String ratio;

        public String getConstant() {
            return this.constant;
        }

        public String getFreeSurplusCount() {
            return this.freeSurplusCount;
        }

        public String getMonthSurplusCount() {
            return this.monthSurplusCount;
        }

        public String getRatio() {
            return this.ratio;
        }

        public void setConstant(String constant) {
            this.constant = constant;
        }

        public void setFreeSurplusCount(String freeSurplusCount) {
            this.freeSurplusCount = freeSurplusCount;
        }

        public void setMonthSurplusCount(String monthSurplusCount) {
            this.monthSurplusCount = monthSurplusCount;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }

    /**
     * isBank, isOriginal and lastDepositMethod are ints that start at 0. This class gives no
     * meaning to any value and does not check them against cardId or parentThirdNumber.
     */
    public static class DepositBackMethodBean {

        private String cardId;
        private int isBank;
        private int isOriginal;
        private int lastDepositMethod;
        private String parentThirdNumber;

        public String getCardId() {
            return this.cardId;
        }

        public int getIsBank() {
            return this.isBank;
        }

        public int getIsOriginal() {
            return this.isOriginal;
        }

        public int getLastDepositMethod() {
            return this.lastDepositMethod;
        }

        public String getParentThirdNumber() {
            return this.parentThirdNumber;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setIsBank(int isBank) {
            this.isBank = isBank;
        }

        public void setIsOriginal(int isOriginal) {
            this.isOriginal = isOriginal;
        }

        public void setLastDepositMethod(int lastDepositMethod) {
            this.lastDepositMethod = lastDepositMethod;
        }

        public void setParentThirdNumber(String parentThirdNumber) {
            this.parentThirdNumber = parentThirdNumber;
        }
    }
}
