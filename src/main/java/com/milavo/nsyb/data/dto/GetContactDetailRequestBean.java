/*
 * Fetches one contact's details by the contact's shop id, sending businessId as the single
 * parameter to Urls.GET_CONTACT_DETAIL.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取联系人详情
 */
public class GetContactDetailRequestBean extends RequestBean {

    /** 联系人商铺id */
    private String businessId = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // Left unset, the id is sent as an empty string.
        map.put("businessId", businessId);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_CONTACT_DETAIL;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
