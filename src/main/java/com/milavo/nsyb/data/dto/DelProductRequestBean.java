/*
 * Builds a delete-product call: userId and productId are set through the setters and sent as two
 * parameters to Urls.DELETE_PRODUCT.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除商品
 */
public class DelProductRequestBean extends RequestBean {

    /** 用户id */
    private String userId = "";
    /** 商品id */
    private String productId = "";

    @Override
    public Map<String, String> getRequestMap() {
        // Both keys are always present and either one left unset is sent as an empty string, so
        // the caller sets both before the request is built.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("productId", productId);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.DELETE_PRODUCT;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
