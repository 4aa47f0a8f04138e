/*
 * Serializable account balance record with private fields, each reached through a plain getter and
 * setter, and no logic of its own. Money amounts are boxed Doubles, the two sub amounts and
 * several flags are Strings, and subShow is the only primitive field.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

/**
 * 余额实体
 *
 */
public class Blance implements Serializable {
	private String accId;
	/**
	 * The three balances are boxed Double, so they stay null when never set, and unboxing a null
	 * into a double throws NullPointerException.
	 */
	private Double balAvailable;
	private Double balTotal;
	private Double balblock;
	private String createTime;
	private String createuserId;
	private String idCard;
	private String memberId;
	private String realName;
	/**
	 * The two sub amounts are Strings, unlike the Double balances, so callers must parse them
	 * before doing any arithmetic with them.
	 */
	private String subAmountPaid;
	private String subAmountStay;
	/**
	 * hasPwd and hasBankCards are Strings rather than booleans, and this class puts no rule on
	 * which values they may hold.
	 */
	private String hasPwd;
	private String transPwdAnswer;
	private String transPwdQue;
	private String updateTime;
	private String updateuserId;
	/**
	 * Primitive int, so it reads 0 rather than null when never set.
	 */
	private int subShow;
	private String hasBankCards;


	public String getHasBankCards() {
		return hasBankCards;
	}

	public void setHasBankCards(String hasBankCards) {
		this.hasBankCards = hasBankCards;
	}

	public int getSubShow() {
		return subShow;
	}

	public void setSubShow(int subShow) {
		this.subShow = subShow;
	}

	public String getAccId() {
		return accId;
	}

	public void setAccId(String accId) {
		this.accId = accId;
	}

	public Double getBalAvailable() {
		return balAvailable;
	}

	public void setBalAvailable(Double balAvailable) {
		this.balAvailable = balAvailable;
	}

	public Double getBalTotal() {
		return balTotal;
	}

	public void setBalTotal(Double balTotal) {
		this.balTotal = balTotal;
	}

	public Double getBalblock() {
		return balblock;
	}

	public void setBalblock(Double balblock) {
		this.balblock = balblock;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateuserId() {
		return createuserId;
	}

	public void setCreateuserId(String createuserId) {
		this.createuserId = createuserId;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSubAmountPaid() {
		return subAmountPaid;
	}

	public void setSubAmountPaid(String subAmountPaid) {
		this.subAmountPaid = subAmountPaid;
	}

	public String getSubAmountStay() {
		return subAmountStay;
	}

	public void setSubAmountStay(String subAmountStay) {
		this.subAmountStay = subAmountStay;
	}

	public String getHasPwd() {
		return hasPwd;
	}

	public void setHasPwd(String hasPwd) {
		this.hasPwd = hasPwd;
	}

	public String getTransPwdAnswer() {
		return transPwdAnswer;
	}

	public void setTransPwdAnswer(String transPwdAnswer) {
		this.transPwdAnswer = transPwdAnswer;
	}

	public String getTransPwdQue() {
		return transPwdQue;
	}

	public void setTransPwdQue(String transPwdQue) {
		this.transPwdQue = transPwdQue;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdateuserId() {
		return updateuserId;
	}

	public void setUpdateuserId(String updateuserId) {
		this.updateuserId = updateuserId;
	}


}
