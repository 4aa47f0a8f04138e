/*
 * Carries a physical shop certification record and either adds a new one or updates an existing
 * one, depending on id. Setters fill eight string fields. getRequestMap sends all eight under
 * fixed keys, and getRequestUrl picks the target from id alone. needToEncrypt returns true,
 * overriding the base default.
 */
package com.milavo.nsyb.data.dto;

import android.text.TextUtils;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**添加或更新实体店认证信息的请求bean
 */
public class RealShopCertifiRequestBean extends RequestBean {
	
	private String id;//实体店认证主键
	private String memberId;//用户ID
	private String businessId;//    商圈ID
	private String realShopName;//    实体店名称
	private String operatorName;//    经营者（用户）
	private String marketId;//所属市场
	private String address;//    地址
	private String contractImg;//    合同 商户认证合同图

	@Override
	public Map<String, String> getRequestMap() {
		// Every key below is put unconditionally, so unset fields go out as null values instead of
		// being dropped.
		Map<String, String> checkMap = new HashMap<String, String>();
		if(!TextUtils.isEmpty(this.id))
			checkMap.put("id", this.id);//实体店认证主键
		checkMap.put("id", this.id);
		checkMap.put("memberId", this.memberId);
		checkMap.put("businessId", this.businessId);
		checkMap.put("realShopName", this.realShopName);
		checkMap.put("operatorName", this.operatorName);
		checkMap.put("marketId", this.marketId);
		checkMap.put("address", this.address);
		checkMap.put("contractImg", this.contractImg);
		return checkMap;
	}

	@Override
	public String getRequestUrl() {
		// Picks add when id is null or "" and update otherwise. For example, id "" goes to
		// Urls.ADD_SHOP_CERTIFI_INFO and id "15" goes to Urls.UPDATE_SHOP_CERTIFI_INFO. id is read
		// when this runs, so it must be set first to get the update URL.
		return TextUtils.isEmpty(id) ? Urls.ADD_SHOP_CERTIFI_INFO : Urls.UPDATE_SHOP_CERTIFI_INFO;
	}

	/**
	 * 实体店认证请求需要加密
	 */
	@Override
	public boolean needToEncrypt() {
		return true;
	}

	public String getId() {
		return id;
	}

	/**
	 * Setting id back to null or "" switches the request back to the add URL.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getRealShopName() {
		return realShopName;
	}

	public void setRealShopName(String realShopName) {
		this.realShopName = realShopName;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContractImg() {
		return contractImg;
	}

	public void setContractImg(String contractImg) {
		this.contractImg = contractImg;
	}

	

}
