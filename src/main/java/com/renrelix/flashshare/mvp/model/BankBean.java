/*
 * Plain holder for one card or bank entry: id, name, number and expiry month and year, all as
 * strings, plus a choose flag. The expiry parts are stored as separate unparsed strings, so any
 * date check or formatting is up to the caller.
 */
package com.renrelix.flashshare.mvp.model;

public class BankBean {

    private String id;
    private String name;
    private String number;
    private String expMonth;
    private String expYear;
    /**
     * The only non-string field; it is false until setChoose(true) marks the entry as chosen.
     */
    private boolean choose;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public String getExpYear() {
        return expYear;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
