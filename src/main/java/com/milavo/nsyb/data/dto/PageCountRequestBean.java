/*
 * Records a view of a shop page by sending the shop id and the viewing member's id to
 * Urls.PAGE_COUNT.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家页面浏览统计
 */
public class PageCountRequestBean extends RequestBean {

    /** 商铺id */
    private String businessId = "";
    /** 浏览用户id */
    private String memberId = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // Both keys are always present and an unset id is sent as an empty string, so a view with
        // no member id set still sends the shop id.
        map.put("businessId", businessId);
        map.put("memberId", memberId);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.PAGE_COUNT;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
