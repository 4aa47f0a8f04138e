/*
 * Shop search result that adds shop fields, all Strings, to ShopsInfo. Three static helpers
 * convert between the server's code strings and display text loaded from string resources through
 * AppUtils.getString. Two helpers turn codes into text, and the third turns management-type text
 * back into its code, so the results depend on the string resources loaded at the time of the
 * call.
 */
package com.milavo.nsyb.entity;

import com.milavo.nsyb.R;
import com.milavo.nsyb.util.componentcontrol.AppUtils;

public class SearchShopsEntity extends ShopsInfo {
	private String businessModel;//经营模式
	private String cateNames;//经营品类
	private String isFocus;//是否关注
	/**
	 * Holds the type as display text, unlike GoodGoodsEntity's int code; convertManagementTypeId
	 * maps this text back to "1", "2" or "3".
	 */
	private String managementType;//经营类型 名称
	private String marketId;//市场id
	private String marketName;//市场名称 名称
	private String name;//商家名称
	private String originAddress;//经营地址
	private String userId;//商家id
	private String productCount;//商品数量

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public String getBusinessModel() {
		return businessModel;
	}
	public void setBusinessModel(String businessModel) {
		this.businessModel = businessModel;
	}
	public String getCateNames() {
		return cateNames;
	}
	public void setCateNames(String cateNames) {
		this.cateNames = cateNames;
	}
	public String getIsFocus() {
		return isFocus;
	}
	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}
	public String getManagementType() {
		return managementType;
	}
	public void setManagementType(String managementType) {
		this.managementType = managementType;
	}
	public String getMarketId() {
		return marketId;
	}
	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}
	public String getMarketName() {
		return marketName;
	}
	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOriginAddress() {
		return originAddress;
	}
	public void setOriginAddress(String originAddress) {
		this.originAddress = originAddress;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * "0" becomes the personal_operation text, "1" the enterprise_operation text, and "-1" becomes
	 * "". Any other value, null included, is returned unchanged, so an unknown code such as "5" is
	 * shown as "5".
	 */
	public static String convertBusinessModel (String businessModel) {
		if ("0".equals(businessModel)) {
			businessModel = AppUtils.getString(R.string.personal_operation);
		} else if ("1".equals(businessModel)) {
			businessModel = AppUtils.getString(R.string.enterprise_operation);
		} else if ("-1".equals(businessModel))
			businessModel = "";

		return businessModel;
	}

	public static String convertManagementType (String managementType) {
		// "1", "2" and "3" map to the planting_large, cooperative and base texts, and anything
		// else, including null, gives "". For example, "2" gives the cooperative text.
		return "1".equals(managementType) ? AppUtils.getString(R.string.planting_large) : "2".equals(managementType) ? AppUtils.getString(R.string.cooperative) : "3".equals(managementType) ? AppUtils.getString(R.string.base) : "";
	}

	/**
	 * Inverse of convertManagementType: it matches against the same three resource strings, so the
	 * cooperative text gives "2", while unmatched text or null gives "". The round trip holds only
	 * while the same string resources are loaded for both calls.
	 */
	public static String convertManagementTypeId(String managementType){
		return AppUtils.getString(R.string.planting_large).equals(managementType) ? "1" : AppUtils.getString(R.string.cooperative).equals(managementType) ? "2" : AppUtils.getString(R.string.base).equals(managementType) ? "3" : "";
	}
}
