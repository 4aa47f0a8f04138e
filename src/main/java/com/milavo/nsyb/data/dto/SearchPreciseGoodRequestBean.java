/*
 * Collects the filters of a precise goods search (keyword, sale type, goods and shop region ids,
 * price sort, paging) and turns them into a parameter map for Urls.SEARCH_PRECISE_GOOD. memberId
 * and keyWord are always put, even as null. Each other filter is added only when non-empty, so an
 * unset filter never appears as a key. The request reports that it needs encryption, and every
 * built parameter is written to the error log each time the map is built.
 */
package com.milavo.nsyb.data.dto;

import android.text.TextUtils;

import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.util.componentcontrol.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 搜索商品请求参数
 */
public class SearchPreciseGoodRequestBean extends RequestBean {
	
	private String memberId;//登录用户Id 未登录情况下为空
	private String keyWord;//搜索词
	/**
	 * 售卖类别
	 * */
	private String managementType;
	/**
	 * 货物所在省ID
	 */
	private String productProvinceId;
	
	private String productCityId;//货物所在市ID
	private String productAreaId;//货物所在区ID
	private String shopProvinceId;//店铺所在省ID

	private String shopCityId;//店铺所在市ID
	private String shopAreaId;//店铺所在区ID
	/**
	 * 价格排序 默认为空
	 */
	private String priceSort;
	/**
	 * No default, so pageNum is left out until setPageNum gets a non-empty value, while pageSize
	 * is "10" unless it is cleared.
	 */
	private String pageNum;//页码
	private String pageSize = "10";//大小
	
	
	

	@Override
	public Map<String, String> getRequestMap() {
		Map<String,String> map = new HashMap<String,String>();
		// Put unconditionally, so for a caller who never set memberId the key is present with a
		// null value; keyWord below behaves the same way.
		map.put("memberId", memberId);
		map.put("keyWord", keyWord);
		if(!TextUtils.isEmpty(managementType)){
			map.put("managementType", managementType);
		}
		// Paging keys are optional. For example, pageNum null with pageSize "10" gives a pageSize
		// key of "10" and no pageNum key.
		if(!TextUtils.isEmpty(pageNum)){
			map.put("pageNum", pageNum);
		}
		if(!TextUtils.isEmpty(pageSize)){
			map.put("pageSize", pageSize);
		}
		if(!TextUtils.isEmpty(priceSort)){
			map.put("priceSort", priceSort);
		}
		if(!TextUtils.isEmpty(productProvinceId)){
			map.put("productProvinceId", productProvinceId);
		}
		if(!TextUtils.isEmpty(productCityId)){
			map.put("productCityId", productCityId);
		}
		if(!TextUtils.isEmpty(productAreaId)){
			map.put("productAreaId", productAreaId);
		}
		if(!TextUtils.isEmpty(shopProvinceId)){
			map.put("shopProvinceId", shopProvinceId);
		}
		if(!TextUtils.isEmpty(shopCityId)){
			map.put("shopCityId", shopCityId);
		}
		if(!TextUtils.isEmpty(shopAreaId)){
			map.put("shopAreaId", shopAreaId);
		}
		
		// Logs each key and value through LogUtil.e every time the map is built, keyword and
		// member id included.
		Set<String> set = map.keySet();
		for(String key:set){
			LogUtil.e("key="+key+",value="+map.get(key));
		}
		return map;
	}

	@Override
	public boolean needToEncrypt() {
		// Always true; RequestBean callers that check needToEncrypt see this request as one to
		// encrypt.
		return true;
	}

	@Override
	public String getRequestUrl() {
		return Urls.SEARCH_PRECISE_GOOD;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getManagementType() {
		return managementType;
	}

	public void setManagementType(String managementType) {
		this.managementType = managementType;
	}

	public String getProductCityId() {
		return productCityId;
	}

	public void setProductCityId(String productCityId) {
		this.productCityId = productCityId;
	}

	public String getProductAreaId() {
		return productAreaId;
	}

	public void setProductAreaId(String productAreaId) {
		this.productAreaId = productAreaId;
	}

	public String getShopCityId() {
		return shopCityId;
	}

	public void setShopCityId(String shopCityId) {
		this.shopCityId = shopCityId;
	}

	public String getShopAreaId() {
		return shopAreaId;
	}

	public void setShopAreaId(String shopAreaId) {
		this.shopAreaId = shopAreaId;
	}

	public String getPriceSort() {
		return priceSort;
	}

	public void setPriceSort(String priceSort) {
		this.priceSort = priceSort;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getProductProvinceId() {
		return productProvinceId;
	}

	public void setProductProvinceId(String productProvinceId) {
		this.productProvinceId = productProvinceId;
	}

	public String getShopProvinceId() {
		return shopProvinceId;
	}

	public void setShopProvinceId(String shopProvinceId) {
		this.shopProvinceId = shopProvinceId;
	}


	

}
