/*
 * Read-only line item of a subsidised order: name, image, quantity, unit price, unit, subtotal and
 * whether the seller subsidises it.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

/**
 * 补贴订单中的商品
 *
 */
public class SubsidiesItemInfo implements Serializable {
	private String productName;//商品名称
	private String imageUrl;//商品图片
	/**
	 * Quantity, price and subtotal are strings; parse them before doing arithmetic.
	 */
	private String purQuantity;//购买数量
	private String price;//单价
	private String unitName;//单位
	private String needToPayAmount;//小计
	private String hasSellSub;//卖家补贴 1 有

	public String getProductName() {
		return productName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getPurQuantity() {
		return purQuantity;
	}
	public String getPrice() {
		return price;
	}
	public String getUnitName() {
		return unitName;
	}
	public String getNeedToPayAmount() {
		return needToPayAmount;
	}
	public String getHasSellSub() {
		return hasSellSub;
	}
}
