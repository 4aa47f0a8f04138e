/*
 * Asks Urls.GET_SHOP_CERTIFI_INFO for a member's shop certification, sending memberId as the only
 * parameter. needToEncrypt returns true here, overriding the base default of false.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**获取商铺认证信息的请求bean
 */
public class GetShopCertifiInfoRequestBean extends RequestBean {

	private String memberId;
	
	@Override
	public Map<String, String> getRequestMap() {
		Map<String, String> shopMap = new HashMap<String, String>();
		// The key goes in even when memberId is unset, which maps it to null.
		shopMap.put("memberId", this.memberId);
		return shopMap;
	}

	@Override
	public String getRequestUrl() {
		return Urls.GET_SHOP_CERTIFI_INFO;
	}

	@Override
	public boolean needToEncrypt() {
		return true;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

}
