/*
 * Request bean for adding a product. Setters fill thirteen string fields, getRequestMap copies
 * every one of them into a new HashMap under a key named like the field, and getRequestUrl gives
 * the ADD_PRODUCT_DETAILS endpoint.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加商品
 */
public class AddProductRequestBean extends RequestBean {

    /** 用户id */
    private String userId = "";
    /** 商铺id */
    private String businessId = "";
    /** 分类id */
    private String categoryId = "";
    /** 商品名称 */
    private String productName = "";
    /** 单位（codeKey） */
    private String unit = "";
    /** 库存 */
    private String stockCount = "";
    /** 单价 */
    private String price = "";
    /** 图片地址，多张逗号分隔 */
    private String picture = "";
    /** 商品描述 */
    private String description = "";
    /** 操作类型 */
    private String option = "";
    /** 产地省id */
    private String originProvinceId = "";
    /** 产地市id */
    private String originCityId = "";
    /** 产地区县id */
    private String originAreaId = "";

    @Override
    public Map<String, String> getRequestMap() {
        // A fresh map is built on each call, so callers may change it without touching the bean,
        // and unset fields go in as empty strings.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("businessId", businessId);
        map.put("categoryId", categoryId);
        map.put("productName", productName);
        map.put("unit", unit);
        // stockCount and price are sent exactly as the caller's strings; no number check or
        // formatting happens here, unlike the double fields in the price and stock beans.
        map.put("stockCount", stockCount);
        map.put("price", price);
        map.put("picture", picture);
        map.put("description", description);
        map.put("option", option);
        // The three origin ids go in as separate keys; this code requires none of them, and any
        // left unset is sent empty.
        map.put("originProvinceId", originProvinceId);
        map.put("originCityId", originCityId);
        map.put("originAreaId", originAreaId);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.ADD_PRODUCT_DETAILS;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setStockCount(String stockCount) {
        this.stockCount = stockCount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPicture(String picture) {
        // A null passed to any setter ends up as a null map value, since HashMap accepts null
        // values.
        this.picture = picture;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOriginProvinceId(String originProvinceId) {
        this.originProvinceId = originProvinceId;
    }

    public void setOriginCityId(String originCityId) {
        this.originCityId = originCityId;
    }

    public void setOriginAreaId(String originAreaId) {
        this.originAreaId = originAreaId;
    }
}
