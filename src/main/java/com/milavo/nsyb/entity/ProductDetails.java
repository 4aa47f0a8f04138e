/*
 * One product line used when choosing goods, holding order and product ids, images, prices,
 * quantities and UI flags. Apart from price, its numbers are held as strings. The four flags are
 * independent booleans that all default to false, and no method here links them to each other.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单中的商品详情
 *
 */
public class ProductDetails implements Serializable {
	private String orderNo;//订单编号
	private String productId;//商品ID
	private String productName;//商品名称
	private String cateName;//商品分类名称
	private String imageUrl;//商品图片
	/**
	 * imageUrl, picture, pictures and url120 are separate fields; none is derived from another.
	 */
	private String picture;//商品图片
	/**
	 * No setter, so this is null unless it is filled from outside this class.
	 */
	private List<Pictrue> pictures;//商品图片集合
	private String url120;//120 图片地址
	/**
	 * A float, so the default 0 also reads as "negotiable" when no price was given.
	 */
	private float price;//单价，0 表示面议
	private String formatedPrice;//格式化后的单价
	private String unitName;//单位
	private String stockCount;//库存
	/**
	 * Both values are text, so a total needs parsing; nothing here multiplies quantity by price.
	 */
	private String purQuantity;//购买数量
	private String needToPayAmount;//小计金额
	/**
	 * The status is text, so compare it with "0", not the int 0.
	 */
	private String status;//商品状态 "0" 可选
	private boolean checked;//是否选中
	private boolean enabled;//是否可用
	/**
	 * Only marks the line; nothing here removes it from any list.
	 */
	private boolean delete;//是否标记删除
	private boolean publish;//是否已发布

	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getCateName() {
		return cateName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public List<Pictrue> getPictures() {
		return pictures;
	}
	public String getUrl120() {
		return url120;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	/**
	 * Set separately from setPrice, so changing the price leaves this text as it was.
	 */
	public void setFormatedPrice(String formatedPrice) {
		this.formatedPrice = formatedPrice;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public String getStockCount() {
		return stockCount;
	}
	public void setStockCount(String stockCount) {
		this.stockCount = stockCount;
	}
	public String getPurQuantity() {
		return purQuantity;
	}
	public void setPurQuantity(String purQuantity) {
		this.purQuantity = purQuantity;
	}
	public String getNeedToPayAmount() {
		return needToPayAmount;
	}
	public void setNeedToPayAmount(String needToPayAmount) {
		this.needToPayAmount = needToPayAmount;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isDelete() {
		return delete;
	}
	public void setDelete(boolean delete) {
		this.delete = delete;
	}
	public boolean isPublish() {
		return publish;
	}
	public void setPublish(boolean publish) {
		this.publish = publish;
	}
}
