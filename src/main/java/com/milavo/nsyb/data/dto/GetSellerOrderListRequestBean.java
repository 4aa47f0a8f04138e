/*
 * Requests one page of a wholesaler's sales orders for a market and shop, filtered by status. The
 * ids are sent as text, and the status and paging ints are converted to text as the map is built.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 批发户获取销售的订单列表（分页）
 */
public class GetSellerOrderListRequestBean extends RequestBean {

    /** 市场id */
    private String marketId = "";
    /** 商铺id */
    private String businessId = "";
    /** 订单状态 */
    private int orderStatus = 0;
    /** 页码，从 1 开始 */
    private int pageNum = 1;
    /** 每页条数 */
    private int pageSize = 10;

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("marketId", marketId);
        map.put("businessId", businessId);
        // If no setter is called, the map holds orderStatus "0", pageNum "1" and pageSize "10",
        // plus an empty marketId and businessId.
        map.put("orderStatus", String.valueOf(orderStatus));
        map.put("pageNum", String.valueOf(pageNum));
        // pageSize cannot be changed from outside, so every request asks for 10 orders; only
        // pageNum moves through the pages.
        map.put("pageSize", String.valueOf(pageSize));
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_SELLER_ORDER_LIST;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
