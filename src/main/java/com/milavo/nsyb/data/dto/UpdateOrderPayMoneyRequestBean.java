/*
 * Sends an order number and the amount actually received to the endpoint in
 * Urls.UPDATE_ORDER_PAYMONEY as a two-entry string map.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改订单实收金额
 */
public class UpdateOrderPayMoneyRequestBean extends RequestBean {

    /** 订单号 */
    private String orderNo = "";
    /** 实收金额 */
    private String payAmount = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("payAmount", payAmount);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.UPDATE_ORDER_PAYMONEY;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * The amount is kept as text and never parsed, so "12.50" and "abc" are both passed on
     * unchanged.
     */
    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}
