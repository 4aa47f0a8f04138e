/*
 * Packs a category goods listing into six string parameters for Urls.GET_GOODS_LIST_BY_TYPE_ID.
 * The public fields are assigned directly and are read when getRequestMap runs.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

public class GetGoodsListByTypeIdRequestBean extends RequestBean {
	public String categoryId;
	public String orderMap;
	public String pageNum;
	public String pageSize;
	public String roleType;
	public String marketId;

	public Map<String, String> getRequestMap() {
		// All six keys are put whatever their values, so an unassigned field is sent as null.
		// Paging arrives here already as text.
		Map<String, String> searchMap = new HashMap<String, String>();
		searchMap.put("marketId", this.marketId);
		searchMap.put("pageNum", this.pageNum);
		searchMap.put("pageSize", this.pageSize);
		searchMap.put("roleType", this.roleType);
		searchMap.put("orderMap", this.orderMap);
		searchMap.put("categoryId", this.categoryId);
		return searchMap;
	}

	public String getRequestUrl() {
		return Urls.GET_GOODS_LIST_BY_TYPE_ID;
	}
}
