/*
 * Request bean for editing a shop. Eleven string fields, businessId first, are copied by
 * getRequestMap into a new HashMap under keys named like the fields, and getRequestUrl returns
 * ALTER_SHOP_DETAIL_NEW.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改商铺信息
 */
public class AlterShopInfoRequestBean extends RequestBean {

    /** 商铺id */
    private String businessId = "";
    /** 用户id */
    private String userId = "";
    /** 店铺名 */
    private String shopsName = "";
    /** 经营模式 */
    private String businessModel = "";
    /** 经营分类，如 "12:0,13:1"（0 主营，1 副营） */
    private String categoryIds = "";
    /** 主营产品，逗号分隔 */
    private String mainProduct = "";
    /** 店铺介绍 */
    private String shopsDesc = "";
    /** 详细地址 */
    private String address = "";
    /** 省id */
    private String provinceId = "";
    /** 市id */
    private String cityId = "";
    /** 区县id */
    private String areaId = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // businessId picks the shop to change; as a plain field it is sent as an empty string when
        // it was never set.
        map.put("businessId", businessId);
        map.put("userId", userId);
        map.put("shopsName", shopsName);
        map.put("businessModel", businessModel);
        // categoryIds is passed through exactly as the caller formatted it.
        map.put("categoryIds", categoryIds);
        map.put("mainProduct", mainProduct);
        map.put("shopsDesc", shopsDesc);
        // Every field is sent on each call, so a field left unset goes out as an empty string next
        // to the changed ones.
        map.put("address", address);
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("areaId", areaId);
        return map;
    }

    @Override
    public String getRequestUrl() {
        // Unlike the create bean, this one sends no marketId or level.
        return Urls.ALTER_SHOP_DETAIL_NEW;
    }

    public void setBusinessId(String businessId) {
        // A null argument is stored and later put into the map as a null value.
        this.businessId = businessId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShopsName(String shopsName) {
        this.shopsName = shopsName;
    }

    public void setBusinessModel(String businessModel) {
        this.businessModel = businessModel;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setMainProduct(String mainProduct) {
        this.mainProduct = mainProduct;
    }

    public void setShopsDesc(String shopsDesc) {
        this.shopsDesc = shopsDesc;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
