/*
 * Requests every product category of a market for a shop. marketId, businessId and the sort option
 * are each sent as one parameter to Urls.FOCUS_CATEGORY_GET_TOTAL_API.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取市场的全部商品分类（含关注状态）
 */
public class GetGatedataReqBean extends RequestBean {

    /** 市场id */
    private String marketId = "";
    /** 商铺id */
    private String businessId = "";
    /** 分类排序方式 */
    private String sortByCategory = "";

    @Override
    public Map<String, String> getRequestMap() {
        // All three keys are always present, and any field the caller did not set goes out as an
        // empty string. That includes sortByCategory, whose values this class does not check.
        Map<String, String> map = new HashMap<>();
        map.put("marketId", marketId);
        map.put("businessId", businessId);
        map.put("sortByCategory", sortByCategory);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.FOCUS_CATEGORY_GET_TOTAL_API;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setSortByCategory(String sortByCategory) {
        this.sortByCategory = sortByCategory;
    }
}
