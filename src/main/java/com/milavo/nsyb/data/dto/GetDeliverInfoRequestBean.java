/*
 * Sends a single memberAddressId parameter to Urls.GET_DELIVERY_GOODS_INFO. The setter must run
 * before getRequestMap, because that method reads the field when it is called.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

public class GetDeliverInfoRequestBean extends RequestBean {

	private String memberAddressId;
	
	
	public String getMemberAddressId() {
		return memberAddressId;
	}

	public void setMemberAddressId(String memberAddressId) {
		this.memberAddressId = memberAddressId;
	}

	@Override
	public Map<String, String> getRequestMap() {
		// Each call builds a new map, so editing the result does not change the bean.
		Map<String, String> areaMap = new HashMap<String, String>();
		areaMap.put("memberAddressId", memberAddressId);
		return areaMap;
	}

	@Override
	public String getRequestUrl() {
		return Urls.GET_DELIVERY_GOODS_INFO;
	}
}
