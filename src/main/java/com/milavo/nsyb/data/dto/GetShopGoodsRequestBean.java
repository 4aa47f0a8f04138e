/*
 * Requests one page of a shop's goods, with one product id to show first. All six fields are
 * public strings that the caller assigns directly before the map is built.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 商铺商品列表（分页）
 */
public class GetShopGoodsRequestBean extends RequestBean {
	public String marketId = "";
	/** 商铺id */
	public String businessId = "";
	/** 商家会员id */
	public String memberId = "";
	/** 优先展示的商品id */
	public String productId = "";
	public String pageNum = "";
	public String pageSize = "";

	public Map<String, String> getRequestMap() {
		Map<String, String> searchMap = new HashMap<String, String>();
		// Every key is present, so unassigned fields, including pageNum and pageSize, are sent as
		// empty strings.
		searchMap.put("marketId", this.marketId);
		searchMap.put("businessId", this.businessId);
		searchMap.put("memberId", this.memberId);
		searchMap.put("productId", this.productId);
		searchMap.put("pageNum", this.pageNum);
		searchMap.put("pageSize", this.pageSize);
		return searchMap;
	}

	public String getRequestUrl() {
		return Urls.GET_SHOP_GOODS_LIST;
	}
}
