/*
 * Builds a paged list request filtered by origin province, city and area. It sends eight string
 * parameters, taken from public fields, to Urls.GET_PLACE_GOODS_LIST.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取地头批发列表
 */
public class GetPlaceGoodsRequestBean extends RequestBean {
	public String originProvinceId;
	public String originCityId;
	public String originAreaId;
	public String marketId;
	public String pageNum;
	public String pageSize;
	public String roleType;
	public String orderMap;
	
	@Override
	public String getRequestUrl() {
		return Urls.GET_PLACE_GOODS_LIST;
	}

	@Override
	public Map<String, String> getRequestMap() {
		// All eight keys are always present, and an unassigned field maps to null. The caller
		// supplies pageNum and pageSize as text, for example "1" and "10".
		Map<String, String> searchMap = new HashMap<String, String>();
		searchMap.put("originProvinceId", this.originProvinceId);
		searchMap.put("originCityId", this.originCityId);
		searchMap.put("originAreaId", this.originAreaId);
		searchMap.put("marketId", this.marketId);
		searchMap.put("pageNum", this.pageNum);
		searchMap.put("pageSize", this.pageSize);
		searchMap.put("roleType", this.roleType);
		searchMap.put("orderMap", this.orderMap);
		return searchMap;
	}

}
