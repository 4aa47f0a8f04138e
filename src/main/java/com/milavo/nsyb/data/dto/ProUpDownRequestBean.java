/*
 * Puts a product on the shelf or takes it off; userId, productId and an option value are sent
 * together to Urls.PRODUCT_UP_OR_DOWN.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品上架、下架
 */
public class ProUpDownRequestBean extends RequestBean {

    /** 用户id */
    private String userId = "";
    /** 商品id */
    private String productId = "";
    /** 操作类型 */
    private String option = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("productId", productId);
        // Only option tells the two actions apart, and it is passed through as text without a
        // check; an unset option is sent as an empty string.
        map.put("option", option);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.PRODUCT_UP_OR_DOWN;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
