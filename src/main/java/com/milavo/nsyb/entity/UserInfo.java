/*
 * Holds the logged-in user's account, phone, real name, market and address. The real name is the
 * only field the class lets callers change.
 */
package com.milavo.nsyb.entity;

/**
 * 登录用户信息
 *
 */
public class UserInfo {
	private String account;//登录账号
	private String mobile;//手机号
	private String realName;//真实姓名
	private String marketId;//所属市场ID
	private String marketName;//所属市场名称
	private String address;//地址

	public String getAccount() {
		return account;
	}
	public String getMobile() {
		return mobile;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getMarketId() {
		return marketId;
	}
	public String getMarketName() {
		return marketName;
	}
	public String getAddress() {
		return address;
	}
}
