/*
 * Serializable subsidy record for a single order. It holds the shop, the status, three money
 * amounts and a list of SubsidiesItemInfo product details, all behind plain accessors. The two
 * constants name the two subStatus values given in the field comment.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;
import java.util.List;

public class SubsidiesInfo implements Serializable {
	
	/**
	 * Compare with SUBSIDIES_FINISH.equals(getSubStatus()) rather than the other way round, so a
	 * null status yields false instead of throwing.
	 */
	public static final String SUBSIDIES_NO = "0";
	public static final String SUBSIDIES_FINISH = "1";
	
	private String businessId;//商家ID
	private String shopName;//商家名称
	private String orderNo;// 订单编号
	private String subDate;//补贴日期
	private String subStatus;//补贴状态 0 表示未补贴完成，1 表示补贴完成
	private String subReason;//补贴理由
	/**
	 * Primitive doubles that read 0.0 when never set; this class does not check how the seller and
	 * buyer amounts relate to orderAmount.
	 */
	private double orderAmount;// 订单总金额
	private double sellerSubAmount;// 商家可获得补贴
	private double buyerSubAmount;// 买家成功补贴
	
	/**
	 * Null until set. Serializing the whole object throws NotSerializableException unless the List
	 * and its elements are serializable; an ArrayList of serializable items works.
	 */
	private List<SubsidiesItemInfo> productDetails;// 商品信息详情

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public double getBuyerSubAmount() {
		return buyerSubAmount;
	}

	public void setBuyerSubAmount(double buyerSubAmount) {
		this.buyerSubAmount = buyerSubAmount;
	}

	public double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public double getSellerSubAmount() {
		return sellerSubAmount;
	}
	public void setSellerSubAmount(double sellerSubAmount) {
		this.sellerSubAmount = sellerSubAmount;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getSubDate() {
		return subDate;
	}
	public void setSubDate(String subDate) {
		this.subDate = subDate;
	}
	public String getSubReason() {
		return subReason;
	}
	public void setSubReason(String subReason) {
		this.subReason = subReason;
	}
	public String getSubStatus() {
		return subStatus;
	}
	public void setSubStatus(String subStatus) {
		this.subStatus = subStatus;
	}
	public List<SubsidiesItemInfo> getProductDetails() {
		return productDetails;
	}
	public void setProductDetails(List<SubsidiesItemInfo> productDetails) {
		this.productDetails = productDetails;
	}
}
