/*
 * Builds a request for shop details keyed by a business id and sends it to
 * Urls.CDGYS_GET_SHOP_BY_BUSINESS_ID.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 产地供应 商铺信息请求
 */
public class GetShopInfoByBusinessIdRequestBean extends RequestBean {
	public String businessId;

	public Map<String, String> getRequestMap() {
		Map<String, String> searchMap = new HashMap<String, String>();
		// businessId can be set through the public field or through the setter. Either way it
		// feeds this single key, and an unset field is sent as null.
		searchMap.put("businessId", this.businessId);
		return searchMap;
	}

	public String getRequestUrl() {
		return Urls.CDGYS_GET_SHOP_BY_BUSINESS_ID;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

}
