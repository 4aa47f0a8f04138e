/*
 * Request bean whose getRequestMap puts the member id, order number, buyer mobile and real name
 * into a new map on each call, and whose getRequestUrl names the ADD_ORDER_BUYER_INFO endpoint.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单补充买家信息
 */
public class AddOrderBuyerInfoRequestBean extends RequestBean {

    /** 用户id */
    private String memberId = "";
    /** 订单号 */
    private String orderNo = "";
    /** 买家手机号 */
    private String mobile = "";
    /** 买家姓名 */
    private String realName = "";

    @Override
    public Map<String, String> getRequestMap() {
        // Fields default to empty strings, so a value whose setter was never called is sent empty
        // rather than left out.
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("orderNo", orderNo);
        map.put("mobile", mobile);
        map.put("realName", realName);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.ADD_ORDER_BUYER_INFO;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
