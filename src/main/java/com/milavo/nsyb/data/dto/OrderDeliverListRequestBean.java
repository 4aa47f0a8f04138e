/*
 * Requests one page of orders waiting to ship for a shop, sending businessId, pageNum and pageSize
 * to Urls.GET_ORDER_DELIVER_LIST.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取待发货订单列表（分页）
 */
public class OrderDeliverListRequestBean extends RequestBean {

    /** 商铺id */
    private String businessId = "";
    /** 页码 */
    private String pageNum = "";
    /** 每页条数 */
    private String pageSize = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("businessId", businessId);
        // Unlike the paged beans that default to "1" and "10", both paging fields start empty here
        // and go out empty unless setPageNum and setPageSize are called.
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_ORDER_DELIVER_LIST;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
