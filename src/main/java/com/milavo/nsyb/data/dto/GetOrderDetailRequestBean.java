/*
 * Fetches one order's details. orderNo and memberId are the parameters, while orderType only picks
 * between the purchase-order and sales-order endpoints.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取订单详情（销售单或采购单）
 */
public class GetOrderDetailRequestBean extends RequestBean {

    /** 订单号 */
    private String orderNo = "";
    /** 用户id */
    private String memberId = "";
    /** 订单类型：1 采购单，其他为销售单；只用于选择接口，不上传 */
    private int orderType = 0;

    @Override
    public Map<String, String> getRequestMap() {
        // orderType is not put in the map, so the server sees only the two ids.
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("memberId", memberId);
        return map;
    }

    /**
     * orderType 为 1 时取采购单详情，否则取销售单详情
     */
    @Override
    public String getRequestUrl() {
        // setOrderType(1) selects PURCHASE_ORDER_DETAIL; the default 0, or any other value,
        // selects GET_ORDER_DETAIL.
        return orderType == 1 ? Urls.PURCHASE_ORDER_DETAIL : Urls.GET_ORDER_DETAIL;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
