/*
 * Requests the shop owner's own categories and products; userId, businessId and a status option
 * are sent together to Urls.GET_CATEGORY_AND_PRODUCTS.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取自己店铺的商品分类及商品列表
 */
public class GetProductListRequestBean extends RequestBean {

    /** 用户id */
    private String userId = "";
    /** 商铺id */
    private String businessId = "";
    /** 商品状态 */
    private String option = "";

    @Override
    public Map<String, String> getRequestMap() {
        // A new map is built on every call. Each field not set is sent as an empty string,
        // including option, which this class passes through without checking.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("businessId", businessId);
        map.put("option", option);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_CATEGORY_AND_PRODUCTS;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
