/*
 * Requests one page of a member's purchase orders filtered by status; the numeric fields are kept
 * as ints and turned into text only when the map is built.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取采购单列表（分页）
 */
public class GetPurchasedOrderListRequestBean extends RequestBean {

    /** 用户id */
    private String memberId = "";
    /** 订单状态 */
    private int orderStatus = 0;
    /** 页码，从 1 开始 */
    private int pageNum = 1;
    /** 每页条数 */
    private int pageSize = 10;

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        // String.valueOf turns each int into decimal text, so orderStatus 0 becomes "0" and
        // pageNum 3 becomes "3".
        map.put("orderStatus", String.valueOf(orderStatus));
        map.put("pageNum", String.valueOf(pageNum));
        // pageSize has no setter, so it is always sent as "10"; the caller pages by calling
        // setPageNum with 1, 2, 3 and so on.
        map.put("pageSize", String.valueOf(pageSize));
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.PURCHASE_ORDER_LIST;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
