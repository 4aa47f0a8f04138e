/*
 * Builds the request that cancels a purchase order through the purchase-order update endpoint. It
 * always sends orderNo, memberId and an opType fixed at "1", and needToEncrypt answers true.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消已付款采购单
 */
public class CancelPurchasedOrderRequestBean extends RequestBean {

    /** 会员ID */
    private String memberId;
    /** 取消的采购单号 */
    private String orderNo;
    /** 操作类型（取消，1：取消 2：已付款）*/
    private final String opType = "1";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // An unset orderNo or memberId goes in as a null value.
        map.put("orderNo", orderNo);
        map.put("memberId", memberId);
        map.put("opType", opType);
        return map;
    }

    @Override
    public boolean needToEncrypt() {
        return true;
    }

    @Override
    public String getRequestUrl() {
        return Urls.PURCHASE_ORDER_UPDATE;
    }

    public void setOrderNo (String orderNo) {
        this.orderNo = orderNo;
    }

    public void setMemberId (String memberId) {
        this.memberId = memberId;
    }
}
