/*
 * Requests one page of goods carrying a product label. Unlike the setter-based beans, its fields
 * are public and are assigned directly before getRequestMap copies all six into a new map.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据产品标签获取商品列表（分页）
 */
public class GetLabelGoodsListRequestBean extends RequestBean {
	public String marketId = "";
	public String roleType = "";
	/** 价格排序 */
	public String orderMap = "";
	/** 产品标签 */
	public String productSign = "";
	public String pageNum = "";
	public String pageSize = "";

	public Map<String, String> getRequestMap() {
		Map<String, String> searchMap = new HashMap<String, String>();
		searchMap.put("marketId", this.marketId);
		searchMap.put("roleType", this.roleType);
		searchMap.put("orderMap", this.orderMap);
		searchMap.put("productSign", this.productSign);
		// pageNum and pageSize default to empty strings, so they are sent empty unless the caller
		// assigns them.
		searchMap.put("pageNum", this.pageNum);
		searchMap.put("pageSize", this.pageSize);
		return searchMap;
	}

	public String getRequestUrl() {
		return Urls.GET_PRODUCTSIGN_GOODS_LIST;
	}
}
