/*
 * Product row for a shop's list, holding raw values (time, price, stock) alongside preformatted
 * display strings, each field with a plain getter and setter. btnString starts as a fixed
 * order-button label, and purchaseCount starts at 0.0. Nothing here keeps a raw value and its
 * formatted string in step, so changing one pair member leaves the other stale.
 */
package com.milavo.nsyb.entity;

public class ShopProductEntity {
	
	/**
	 * Set at construction, so a row has button text before anything calls setBtnString; only that
	 * setter replaces it.
	 */
	private String btnString = "加入订单";
	/**
	 * createTime and createTimeStr are kept separately, and createTimeStr is never derived from
	 * createTime here.
	 */
	private String createTime;//发布时间
	private String productId;//主键
	private String createTimeStr;//发布时间格式化
	private String formattedPrice;//格式化后的价格(元/斤)
	private String formattedStock;//格式化后的供应量（5斤 或 11万斤）
	private String productName;//产品名称
	private String originProvinceNam;//省份名称
	private String originCityName;//市名称
	private String originAreaName;//区县名称
	private String urlOrg;//原图
	/**
	 * Has no source comment; it defaults to 0.0 and changes only through setPurchaseCount.
	 */
	private double purchaseCount;
	/**
	 * price and stockCount are raw numbers. formattedPrice and formattedStock must be updated
	 * alongside them, or the displayed text will disagree with the stored values.
	 */
	private double price;//产品价值（元）
	private double stockCount;//供应量
	private String unitName;//单位名称
	private String certifstatus;//供应商认证状态
	/**
	 * A byte code that reads 0 when never set; this class gives no meaning to its values.
	 */
	private byte promotion;

	public byte getPromotion() {
		return promotion;
	}

	public void setPromotion(byte promotion) {
		this.promotion = promotion;
	}

	public String getBtnString() {
		return btnString;
	}

	public void setBtnString(String btnString) {
		this.btnString = btnString;
	}

	public double getPurchaseCount() {
		return purchaseCount;
	}

	public void setPurchaseCount(double purchaseCount) {
		this.purchaseCount = purchaseCount;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}

	
	public String getCreateTimeStr() {
		return createTimeStr;
	}
	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}
	public String getFormattedPrice() {
		return formattedPrice;
	}
	public void setFormattedPrice(String formattedPrice) {
		this.formattedPrice = formattedPrice;
	}
	public String getFormattedStock() {
		return formattedStock;
	}
	public void setFormattedStock(String formattedStock) {
		this.formattedStock = formattedStock;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getOriginProvinceNam() {
		return originProvinceNam;
	}
	public void setOriginProvinceNam(String originProvinceNam) {
		this.originProvinceNam = originProvinceNam;
	}
	public String getOriginCityName() {
		return originCityName;
	}
	public void setOriginCityName(String originCityName) {
		this.originCityName = originCityName;
	}
	public String getOriginAreaName() {
		return originAreaName;
	}
	public void setOriginAreaName(String originAreaName) {
		this.originAreaName = originAreaName;
	}
	public String getUrlOrg() {
		return urlOrg;
	}
	public void setUrlOrg(String urlOrg) {
		this.urlOrg = urlOrg;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getStockCount() {
		return stockCount;
	}
	public void setStockCount(double stockCount) {
		this.stockCount = stockCount;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public String getCertifstatus() {
		return certifstatus;
	}
	public void setCertifstatus(String certifstatus) {
		this.certifstatus = certifstatus;
	}
}
