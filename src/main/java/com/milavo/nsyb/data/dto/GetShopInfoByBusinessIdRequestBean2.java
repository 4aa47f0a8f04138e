/*
 * Fetches a shop's information by shop id for a viewing member, sending businessId and memberId to
 * Urls.GET_SHOP_INFO_BY_BUSINESS_ID.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据商铺ID 获取商铺信息（带浏览用户）
 */
public class GetShopInfoByBusinessIdRequestBean2 extends RequestBean {
	/**
	 * Public and also settable through setBusinessId; both paths write the same field.
	 */
	public String businessId = "";
	/** 浏览用户id */
	private String memberId = "";

	public Map<String, String> getRequestMap() {
		Map<String, String> searchMap = new HashMap<String, String>();
		searchMap.put("businessId", this.businessId);
		// An unset memberId is sent as an empty string.
		searchMap.put("memberId", this.memberId);
		return searchMap;
	}

	public String getRequestUrl() {
		return Urls.GET_SHOP_INFO_BY_BUSINESS_ID;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
