/*
 * Fetches a user's information by memberId, the only parameter sent to Urls.GET_INFO.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户信息
 */
public class GetInfoRequestBean extends RequestBean {

    /** 用户id */
    private String memberId = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // An empty string is sent when setMemberId was never called.
        map.put("memberId", memberId);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_INFO;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
