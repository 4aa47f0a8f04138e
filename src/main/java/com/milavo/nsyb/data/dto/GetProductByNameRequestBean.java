/*
 * Builds a keyword search for supply listings from public string fields and targets
 * Urls.GET_SEARCH_GOOD_GOODS_LIST. getRequestMap copies only the fields that hold non-empty text.
 * It then logs every resulting key and value through LogUtil.e before returning the map.
 */
package com.milavo.nsyb.data.dto;

import android.text.TextUtils;

import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.util.componentcontrol.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 按关键字搜索供应，只提交非空参数
 */
public class GetProductByNameRequestBean extends RequestBean{
	public String adCanal;
	/**
	 * Starts as "", so no keyWord parameter goes out until a non-empty value is assigned.
	 */
	public String keyWord = "";
	public String categoryId;
	public String marketId;
	public String memberId;
	public String pageNum;
	public String pageSize;
	public String roleType;
	public String orderMap;
	public String provinceId;
	public String cityId;
	public String areaId;
	public String managementType;

	@Override
	public Map<String, String> getRequestMap() {
		Map<String, String> searchMap = new HashMap<String, String>();
		// TextUtils.isEmpty treats null and "" alike, so each field below is left out in both
		// cases. Example: with only marketId "3" and pageNum "1" set, the map holds exactly those
		// two entries.
		if(!TextUtils.isEmpty(this.memberId))
			searchMap.put("memberId", this.memberId);
		
		if(!TextUtils.isEmpty(this.adCanal))
			searchMap.put("adCanal", this.adCanal);
		
		if(!TextUtils.isEmpty(this.marketId))
			searchMap.put("marketId", this.marketId);
		
		if(!TextUtils.isEmpty(this.pageNum))
			searchMap.put("pageNum", this.pageNum);
		
		if(!TextUtils.isEmpty(this.pageSize))
			searchMap.put("pageSize", this.pageSize);
		
		if(!TextUtils.isEmpty(this.keyWord))
			searchMap.put("keyWord", this.keyWord);
		
		if(!TextUtils.isEmpty(this.roleType))
			searchMap.put("roleType", this.roleType);

		if(!TextUtils.isEmpty(this.managementType))
			searchMap.put("managementType", this.managementType);

		if(!TextUtils.isEmpty(this.orderMap))
			searchMap.put("orderMap", this.orderMap);

		if(!TextUtils.isEmpty(this.provinceId))
			searchMap.put("provinceId", this.provinceId);

		if(!TextUtils.isEmpty(this.cityId))
			searchMap.put("cityId", this.cityId);

		if(!TextUtils.isEmpty(this.areaId))
			searchMap.put("areaId", this.areaId);

		if(!TextUtils.isEmpty(this.categoryId))
			searchMap.put("categoryId", this.categoryId);
		
		// HashMap keeps no fixed order, so the logged lines can come out in any order. The loop
		// runs on every call.
		Set<String> mSet = searchMap.keySet();
		for(String key : mSet){
			LogUtil.e("key=" + key + ",value=" + searchMap.get(key));
		}
		return searchMap;
	}

	@Override
	public String getRequestUrl() {
		return Urls.GET_SEARCH_GOOD_GOODS_LIST;
	}

}
