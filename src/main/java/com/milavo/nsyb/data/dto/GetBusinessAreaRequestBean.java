/*
 * Builds the request for one lookup keyed by a market. getRequestMap sends a single marketId
 * parameter, and getRequestUrl returns the Urls.GET_BUSINESS_TYPE constant.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**获取商圈
 */
public class GetBusinessAreaRequestBean extends RequestBean {

	private String marketId;
	
	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}
	
	public String getMarketId() {
		return marketId;
	}
	
	@Override
	public Map<String, String> getRequestMap() {
		Map<String, String> areaMap = new HashMap<String, String>();
		// An unset marketId is still put, which maps the key to null.
		areaMap.put("marketId", marketId);
		return areaMap;
	}

	@Override
	public String getRequestUrl() {
		return Urls.GET_BUSINESS_TYPE;
	}
}
