/*
 * Requests market information from Urls.GET_MARKET_INFO; getRequestMap returns null, so no
 * parameters are built.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.Map;

public class MarketRequestBean extends RequestBean {

	@Override
	public Map<String, String> getRequestMap() {
		return null;
	}

	@Override
	public String getRequestUrl() {
		return Urls.GET_MARKET_INFO;
	}
}
