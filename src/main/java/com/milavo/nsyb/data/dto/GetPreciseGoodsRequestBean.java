/*
 * Requests one page of precise-poverty-alleviation goods with optional filters. The filters are
 * list type, query mode and price sort, business type, category, three levels of origin region
 * (area1 to area3) and three levels of shop location (district1 to district3). Each filter has a
 * setter, and getRequestMap sends all fourteen values in one map to Urls.GET_PRECISE_GOOD.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 农业农村精准扶贫商品（分页）
 */
public class GetPreciseGoodsRequestBean extends RequestBean {

    /** 登录用户id */
    private String memberId = "";
    /** 类型：1 列表，2 推荐 */
    private String type = "";
    /** 查询方式：1 默认，2 按价格排序 */
    private String queryMode = "";
    /** 价格排序 asc / desc */
    private String priceSort = "";
    /** 经营类别 */
    private String manageType = "";
    /** 分类id */
    private String categoryId = "";
    /** 产地省id */
    private String area1 = "";
    /** 产地市id */
    private String area2 = "";
    /** 产地区县id */
    private String area3 = "";
    /** 店铺所在省id */
    private String district1 = "";
    /** 店铺所在市id */
    private String district2 = "";
    /** 店铺所在区县id */
    private String district3 = "";
    /** 页码 */
    private String pageNum = "1";
    /** 每页条数 */
    private String pageSize = "10";

    @Override
    public Map<String, String> getRequestMap() {
        // Every key is put even when its filter was not set, so unset filters reach the server as
        // empty strings rather than as missing parameters.
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("type", type);
        map.put("queryMode", queryMode);
        map.put("priceSort", priceSort);
        map.put("manageType", manageType);
        map.put("categoryId", categoryId);
        // area1 to area3 are the origin province, city and district, while district1 to district3
        // are the shop's location; they are separate parameters, and filling one set does not fill
        // the other.
        map.put("area1", area1);
        map.put("area2", area2);
        map.put("area3", area3);
        map.put("district1", district1);
        map.put("district2", district2);
        map.put("district3", district3);
        // pageNum starts at "1" and pageSize has no setter, so each request asks for 10 items; the
        // next page needs setPageNum with the following number, such as "2".
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_PRECISE_GOOD;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQueryMode(String queryMode) {
        this.queryMode = queryMode;
    }

    /**
     * No check ties priceSort to queryMode; the text given is sent as is.
     */
    public void setPriceSort(String priceSort) {
        this.priceSort = priceSort;
    }

    public void setManageType(String manageType) {
        this.manageType = manageType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setArea1(String area1) {
        this.area1 = area1;
    }

    public void setArea2(String area2) {
        this.area2 = area2;
    }

    public void setArea3(String area3) {
        this.area3 = area3;
    }

    public void setDistrict1(String district1) {
        this.district1 = district1;
    }

    public void setDistrict2(String district2) {
        this.district2 = district2;
    }

    public void setDistrict3(String district3) {
        this.district3 = district3;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
