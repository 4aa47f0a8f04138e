/*
 * Packs the filters and paging of a shop search into a flat string map and names its endpoint with
 * Urls.SEARCH_BY_BUSINESS_NAME. Every key is sent on each request: a filter that was never set
 * goes out as an empty string, and paging starts at page "1" with "10" rows.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据商家名搜索商家（分页）
 */
public class SearchShopsRequestBean extends RequestBean {

    /** 登录用户id */
    private String userId = "";
    /** 搜索词 */
    private String keyWord = "";
    /** 分类id */
    private String categoryId = "";
    /** 经营类别 */
    private String managementType = "";
    /** 省id */
    private String provinceId = "";
    /** 市id */
    private String cityId = "";
    /** 区县id */
    private String areaId = "";
    /** 页码 */
    private String pageNum = "1";
    /** 每页条数 */
    private String pageSize = "10";

    /**
     * Builds a new HashMap on each call with nine keys that match the field names one to one, so a
     * caller can change the result without touching the bean; a null passed to a setter ends up as
     * a null value in the map.
     */
    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("keyWord", keyWord);
        map.put("categoryId", categoryId);
        map.put("managementType", managementType);
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("areaId", areaId);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.SEARCH_BY_BUSINESS_NAME;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setManagementType(String managementType) {
        this.managementType = managementType;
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

    /**
     * Page number is the only paging value with a setter, so every page holds "10" rows; to load
     * more, set e.g. "2" and call getRequestMap again, since the filter fields keep their values
     * between calls.
     */
    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
