/*
 * Reuses every parameter of the add-product request and adds productId, pointing the call at the
 * edit endpoint instead.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.Map;

/**
 * 编辑商品信息：与添加商品相同的字段，另带商品id
 */
public class EditGoodRequestBean extends AddProductRequestBean {

    /** 商品id */
    private String productId = "";

    @Override
    public Map<String, String> getRequestMap() {
        // Starts from the parent's map and adds to it, so that map must be mutable; a productId
        // key already in it would be overwritten here.
        Map<String, String> map = super.getRequestMap();
        map.put("productId", productId);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.EDIT_GOOD_DETAIL;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
