/*
 * One product line in an order: its unit, quantity, several price fields, subsidy flags and the
 * order type. It is Serializable. Most fields have a getter and a setter. orgPrice, promPrice,
 * hasAct and status have getters only, and tradingPrice can be set but has no getter here.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

/**
 * 订单中的商品
 *
 */
public class ProductDetailEntity implements Serializable {
	private int productId;//商品ID
	private String productName;//商品名称
	private String imageUrl;//商品图片
	private String unitName;//单位
	private double purQuantity;//采购量
	/**
	 * price and tradingPrice are doubles, while orgPrice and promPrice are strings, so only the
	 * first two can be used in arithmetic without parsing.
	 */
	private double price;//单价
	private double tradingPrice;//成交单价
	private String orgPrice;//原价
	private String promPrice;//促销价
	/**
	 * The default 0 reads the same as "no activity".
	 */
	private int hasAct;//是否有活动 0 无
	/**
	 * Stored, not computed: with purQuantity 3.0 and price 2.5, this stays at whatever was set
	 * rather than becoming 7.5.
	 */
	private double needToPayAmount;//小计
	private String status;//商品状态
	private String hasSellSub;//卖家补贴 1 有
	private String hasBuySub;//买家补贴 1 有
	/**
	 * Repeats the order-level type on each line and can be set per line.
	 */
	private int orderType;//订单类型 0 销售单 1 采购单

	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public double getPurQuantity() {
		return purQuantity;
	}
	public void setPurQuantity(double purQuantity) {
		this.purQuantity = purQuantity;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setTradingPrice(double tradingPrice) {
		this.tradingPrice = tradingPrice;
	}
	public String getOrgPrice() {
		return orgPrice;
	}
	public String getPromPrice() {
		return promPrice;
	}
	public int getHasAct() {
		return hasAct;
	}
	public double getNeedToPayAmount() {
		return needToPayAmount;
	}
	public void setNeedToPayAmount(double needToPayAmount) {
		this.needToPayAmount = needToPayAmount;
	}
	public String getStatus() {
		return status;
	}
	public String getHasSellSub() {
		return hasSellSub;
	}
	public void setHasSellSub(String hasSellSub) {
		this.hasSellSub = hasSellSub;
	}
	public String getHasBuySub() {
		return hasBuySub;
	}
	public void setHasBuySub(String hasBuySub) {
		this.hasBuySub = hasBuySub;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
}
