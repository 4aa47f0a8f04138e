/*
 * Searches precise-poverty-alleviation shops one page at a time by keyword, business type and up
 * to three levels of shop location. The filters are set through setters, and all eight values are
 * sent to Urls.SEARCH_PRECISE_SHOP.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索精准扶贫商家（分页）
 */
public class SearchPreciseShopRequestBean extends RequestBean {

    /** 登录用户id */
    private String memberId = "";
    /** 搜索词 */
    private String keyWord = "";
    /** 经营类别 */
    private String managementType = "";
    /** 店铺所在省id */
    private String shopProvinceId = "";
    /** 店铺所在市id */
    private String shopCityId = "";
    /** 店铺所在区县id */
    private String shopAreaId = "";
    /** 页码 */
    private String pageNum = "1";
    /** 每页条数 */
    private String pageSize = "10";

    @Override
    public Map<String, String> getRequestMap() {
        // Every key is put even when unset, so unused filters such as keyWord or shopAreaId go out
        // as empty strings.
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("keyWord", keyWord);
        map.put("managementType", managementType);
        map.put("shopProvinceId", shopProvinceId);
        map.put("shopCityId", shopCityId);
        map.put("shopAreaId", shopAreaId);
        // pageNum starts at "1" and pageSize has no setter, so each page requests 10 shops. Moving
        // on means calling setPageNum("2") and then getRequestMap again.
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.SEARCH_PRECISE_SHOP;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setManagementType(String managementType) {
        this.managementType = managementType;
    }

    public void setShopProvinceId(String shopProvinceId) {
        this.shopProvinceId = shopProvinceId;
    }

    public void setShopCityId(String shopCityId) {
        this.shopCityId = shopCityId;
    }

    public void setShopAreaId(String shopAreaId) {
        this.shopAreaId = shopAreaId;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
