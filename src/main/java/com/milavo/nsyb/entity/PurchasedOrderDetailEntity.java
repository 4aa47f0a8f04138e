/*
 * Holds one purchase order as a read-only value: seller and shop details, amounts, times, an
 * optional promotion and the ordered products. Nothing in the class assigns its fields; they
 * arrive already filled and are only read through getters. The class is Serializable, and so is
 * its nested promotion type, so the order and its promotion can be serialized together.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 采购单详情
 *
 */
public class PurchasedOrderDetailEntity implements Serializable {
	private String orderNo;//订单号
	/**
	 * Status codes are strings, so compare them with equals. For example,
	 * "11".equals(getOrderStatus()) is true for an order awaiting shipment.
	 */
	private String orderStatus;//订单状态 1 待付款 11 待发货 12 待收货 3 已完成 8 已取消 9 已过期
	private String businessId;//卖家商铺ID
	private String shopName;//卖家商铺名称
	private String sellerId;//卖家ID
	private String sellerMobile;//卖家电话
	/**
	 * All amounts are strings; parse them before doing any arithmetic.
	 */
	private String orderAmount;//订单总额
	private String prepayAmount;//预付款
	private String buyerFee;//手续费
	private String needPayAmount;//尾款
	private String tradeAmount;//实付款
	private String createTime;//创建时间
	private String closeTime;//关闭时间
	private ActDetailEntity actDetail;//活动信息，无活动时为 null
	private List<ProductDetailEntity> productDetails;//订单中的商品

	public String getOrderNo() {
		return orderNo;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getBusinessId() {
		return businessId;
	}
	public String getShopName() {
		return shopName;
	}
	public String getSellerId() {
		return sellerId;
	}
	public String getSellerMobile() {
		return sellerMobile;
	}
	public String getOrderAmount() {
		return orderAmount;
	}
	public String getPrepayAmount() {
		return prepayAmount;
	}
	public String getBuyerFee() {
		return buyerFee;
	}
	public String getNeedPayAmount() {
		return needPayAmount;
	}
	public String getTradeAmount() {
		return tradeAmount;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getCloseTime() {
		return closeTime;
	}
	/**
	 * Check for null before reading promId or promName, because orders without a promotion carry
	 * no promotion object.
	 */
	public ActDetailEntity getActDetail() {
		return actDetail;
	}
	public List<ProductDetailEntity> getProductDetails() {
		return productDetails;
	}

	/**
	 * 订单参与的活动
	 */
	public static class ActDetailEntity implements Serializable {
		private String promId;//活动ID
		private String promName;//活动名称

		public String getPromId() {
			return promId;
		}
		public String getPromName() {
			return promName;
		}
	}
}
