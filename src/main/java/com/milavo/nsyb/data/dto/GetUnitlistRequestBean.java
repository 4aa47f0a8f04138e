/*
 * Requests the unit list from Urls.SHOP_UNIT_LIST with no parameters; getRequestMap returns null
 * rather than a map.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.Map;

/**
 * 获取单位
 */
public class GetUnitlistRequestBean extends RequestBean {

	@Override
	public Map<String, String> getRequestMap() {
		return null;
	}

	@Override
	public String getRequestUrl() {
		return Urls.SHOP_UNIT_LIST;
	}

}
