/*
 * Read-only holder for bank card data and one withdrawal amount and time; with no setters or
 * constructor, its fields stay null or 0 unless filled by reflection, e.g. JSON parsing.
 */
package com.milavo.nsyb.entity;

/**
 * 银行卡信息
 */
public class BankInfo {
    private String bankCardNo;//银行卡号
    private String cardType;//卡类型
    private String depositBankName;//开户行名称
    private double amount;//提现金额
    private String createTime;//提现时间

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDepositBankName() {
        return depositBankName;
    }

    public double getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
