/*
 * Requests one page of a shop's products: user id, shop id, a product id to show first and paging
 * are flattened into a string map for the endpoint in Urls.GET_SHOP_PRODUCT_LIST_NEW. Unset ids go
 * out as empty strings, and page size stays "10" because it has no setter.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取商铺商品列表（分页）
 */
public class ShopProductRequestBean extends RequestBean {

    /** 登录用户id，未登录为 "0" */
    private String userId = "";
    /** 商铺id */
    private String businessId = "";
    /** 优先展示的商品id */
    private String productId = "";
    /** 页码 */
    private String pageNum = "1";
    /** 每页条数 */
    private String pageSize = "10";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("businessId", businessId);
        map.put("productId", productId);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_SHOP_PRODUCT_LIST_NEW;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Advance this, e.g. from "1" to "2", to fetch later pages; the other fields keep their
     * values, so one bean can serve every page.
     */
    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
