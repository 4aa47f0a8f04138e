/*
 * Requests identity-certification data for one user; the single userId field becomes the only
 * parameter sent to Urls.GET_CERTIFI_BY_USERID.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取身份认证数据
 */
public class GetCertifiRequestBean extends RequestBean {

    /** 用户id */
    private String userId = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // Sent as an empty string when setUserId was never called.
        map.put("userId", userId);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_CERTIFI_BY_USERID;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
