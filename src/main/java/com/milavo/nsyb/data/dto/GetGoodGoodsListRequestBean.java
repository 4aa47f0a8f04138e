/*
 * Holds the filters and paging for a goods list search sent to Urls.GET_SEARCH_GOOD_GOODS_LIST.
 * Setters fill the fields, then getRequestMap turns them into string parameters. memberId,
 * marketId, roleType, pageNum and pageSize always go in, while the other filters are added only
 * when they hold non-empty text. Unless the caller overrides them, the defaults give a first page
 * of ten with marketId "3" and roleType "4".
 */
package com.milavo.nsyb.data.dto;

import android.text.TextUtils;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

public class GetGoodGoodsListRequestBean extends RequestBean {

	private String memberId;
	private String adCanal;
	/**
	 * This default is sent as is when setMarketId is never called. Setting null sends a null
	 * value, since this key is not checked for emptiness.
	 */
	private String marketId="3";
	/**
	 * Pages start at 1 here; getRequestMap turns the int into text.
	 */
	private int pageNum=1;
	private int pageSize=10;
	private String keyWord;
	private String roleType="4";
	private String managementType;
	private String orderMap;
	private String provinceId;
	private String cityId;
	private String areaId;
	private String categoryId;
	
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public void setAdCanal(String adCanal) {
		this.adCanal = adCanal;
	}
	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}
	
	
	public void setManagementType(String managementType) {
		this.managementType = managementType;
	}
	public void setOrderMap(String orderMap) {
		this.orderMap = orderMap;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	
	
	public String getMemberId() {
		return memberId;
	}
	public String getAdCanal() {
		return adCanal;
	}
	public String getMarketId() {
		return marketId;
	}
	public int getPageNum() {
		return pageNum;
	}
	public int getPageSize() {
		return pageSize;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public String getRoleType() {
		return roleType;
	}
	public String getManagementType() {
		return managementType;
	}
	public String getOrderMap() {
		return orderMap;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public String getCityId() {
		return cityId;
	}
	public String getAreaId() {
		return areaId;
	}
	public String getCategoryId() {
		return categoryId;
	}
	@Override
	public Map<String, String> getRequestMap() {
		// TextUtils.isEmpty is true for both null and "", so each optional key below is left out
		// in either case. Example: with keyWord "", cityId "12" and the other filters unset, the
		// map holds memberId, marketId, roleType, cityId, pageNum and pageSize, which is six
		// entries.
		Map<String, String> result = new HashMap<String, String>();
		result.put("memberId", memberId);
		result.put("marketId", marketId);
		result.put("roleType", roleType);
		if (!TextUtils.isEmpty(keyWord)) {
			result.put("keyWord", keyWord);
		}
		
		if (!TextUtils.isEmpty(managementType)) {
			result.put("managementType", managementType);
		}
		if (!TextUtils.isEmpty(orderMap)) {
			result.put("orderMap", orderMap);
		}
		if (!TextUtils.isEmpty(provinceId)) {
			result.put("provinceId", provinceId);
		}
		if (!TextUtils.isEmpty(cityId)) {
			result.put("cityId", cityId);
		}
		if (!TextUtils.isEmpty(areaId)) {
			result.put("areaId", areaId);
		}
		
		if (!TextUtils.isEmpty(categoryId)) {
			result.put("categoryId", categoryId);
		}
		// String.valueOf turns the ints into decimal text, so the defaults give "1" and "10".
		result.put("pageNum", String.valueOf(pageNum));
		result.put("pageSize", String.valueOf(pageSize));
		return result;
	}
	@Override
	public String getRequestUrl() {
		return Urls.GET_SEARCH_GOOD_GOODS_LIST;
	}
}
