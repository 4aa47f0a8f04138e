/*
 * Builds a category supply listing request from six public string fields and targets
 * Urls.GET_GOODS_LIST_BY_TYPE.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过类型id查供应
 */
public class GetGoodsListByTypeRequestBean extends RequestBean {
	public String categoryId;
	public String orderMap;
	public String pageNum;
	public String pageSize;
	public String roleType;
	public String marketId;

	public Map<String, String> getRequestMap() {
		// Every key is put even when its field was never assigned, so any field the caller skips
		// goes out as null. pageNum and pageSize come in as text, for example "1" and "10", not as
		// ints.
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
		return Urls.GET_GOODS_LIST_BY_TYPE;
	}
}
