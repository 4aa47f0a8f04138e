/*
 * A product found by precise search, together with its seller's identity and badges. Every value,
 * ids and price included, is held as a string, and each has a getter only.
 */
package com.milavo.nsyb.entity;

/**
 * 精准找货商品
 *
 */
public class PreciseGoodEntity {
	private String productId;//商品ID
	private String productName;//商品名称
	private String imageUrl;//商品图片
	private String price;//价格
	private String unitName;//单位
	private String stockCount;//库存
	/**
	 * Origin is one combined string here, unlike the separate province, city and area fields in
	 * GoodsDTO.
	 */
	private String produceArea;//产地
	private String updateDate;//更新日期
	/**
	 * This badge and the four below are separate string flags; compare each with "1" as text.
	 */
	private String certifstatus;//质量安全认证 1 已认证
	private String businessId;//商家ID
	private String businessName;//商家名称
	private String mobile;//商家电话
	private String managementType;//经营类型
	private String memberGrade;//1 金牌供应商
	private String cbstatus;//1 基地
	private String comstatus;//1 企业
	private String ccstatus;//1 合作社

	public String getProductId() {
		return productId;
	}
	public String getProductName() {
		return productName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getPrice() {
		return price;
	}
	public String getUnitName() {
		return unitName;
	}
	public String getStockCount() {
		return stockCount;
	}
	public String getProduceArea() {
		return produceArea;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public String getCertifstatus() {
		return certifstatus;
	}
	public String getBusinessId() {
		return businessId;
	}
	public String getBusinessName() {
		return businessName;
	}
	public String getMobile() {
		return mobile;
	}
	public String getManagementType() {
		return managementType;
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
