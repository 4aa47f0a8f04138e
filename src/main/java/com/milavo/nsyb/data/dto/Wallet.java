/*
 * Serializable holder for a user's wallet state: the available balance, two flags kept as strings,
 * and an int subShow value, set through the all-args constructor or the setters.
 */
package com.milavo.nsyb.data.dto;

import java.io.Serializable;

/**
 * 钱包数据
 */
public class Wallet implements Serializable {
    private double balAvailable ;
    private String hasPwd;
    private String hasBankCards;
    private int subShow;

    /**
     * The no-arg constructor leaves the balance and subShow at zero and both strings null. This
     * lets the object be created empty and filled later through the setters.
     */
    public Wallet() {
    }

    public Wallet(double balAvailable, String hasPwd, String hasBankCards, int subShow) {
        this.balAvailable = balAvailable;
        this.hasPwd = hasPwd;
        this.hasBankCards = hasBankCards;
        this.subShow = subShow;
    }

    public int getSubShow() {
        return subShow;
    }

    public void setSubShow(int subShow) {
        this.subShow = subShow;
    }

    public double getBalAvailable() {
        return balAvailable;
    }

    public void setBalAvailable(double balAvailable) {
        this.balAvailable = balAvailable;
    }

    public String getHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(String hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getHasBankCards() {
        return hasBankCards;
    }

    public void setHasBankCards(String hasBankCards) {
        this.hasBankCards = hasBankCards;
    }
}
