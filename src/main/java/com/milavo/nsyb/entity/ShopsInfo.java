/*
 * Describes a merchant as linked to one product through merchant, member, market and product IDs,
 * plus name, phone, main products and badge flags. The first six fields have setters so callers
 * can fill them; the certification and badge flags are read-only.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

/**
 * 商家信息
 *
 */
public class ShopsInfo implements Serializable {
	private String businessId;//商家ID
	private String shopsName;//商家名称
	private String mobile;//商家电话
	private String productId;//商品ID
	private String memberId;//商家用户ID
	/**
	 * The name ends in a capital ID, so its accessors are getMarketID and setMarketID, not the
	 * marketId form used in other entities.
	 */
	private String marketID;//市场ID
	private String mainProduct;//主营
	/**
	 * Each of these four flags is a string and is on only when it equals "1".
	 */
	private String certifstatus;//质量安全认证 1 已认证
	private String memberGrade;//1 金牌供应商
	private String cbstatus;//1 基地
	private String comstatus;//1 企业
	private String ccstatus;//1 合作社

	public String getBusinessId() {
		return businessId;
	}
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
	public String getShopsName() {
		return shopsName;
	}
	public void setShopsName(String shopsName) {
		this.shopsName = shopsName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getMarketID() {
		return marketID;
	}
	public void setMarketID(String marketID) {
		this.marketID = marketID;
	}
	public String getMainProduct() {
		return mainProduct;
	}
	public String getCertifstatus() {
		return certifstatus;
	}
	public String getMemberGrade() {
		return memberGrade;
	}
	public String getCbstatus() {
		return cbstatus;
	}
	public String getComstatus() {
		return comstatus;
	}
	public String getCcstatus() {
		return ccstatus;
	}
}
