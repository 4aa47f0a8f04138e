/*
 * Describes a cancel-order call. The two setters fill memberId and orderNo, getRequestMap copies
 * them into a fresh map under the same key names, and getRequestUrl names the endpoint.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消订单
 */
public class CancelOrderRequestBean extends RequestBean {

    /** 用户id */
    private String memberId = "";
    /** 订单号 */
    private String orderNo = "";

    @Override
    public Map<String, String> getRequestMap() {
        // A new HashMap is built on each call, so changing the returned map never alters this
        // bean; unset fields go out as empty strings.
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("orderNo", orderNo);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.CANCEL_ORDER;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
