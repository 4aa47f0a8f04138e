/*
 * Sends a member id, a login session code and a new display name to the endpoint in
 * Urls.UPDATE_NAME, putting all three into a fresh string map on each call.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户名称
 */
public class UpdateNameBean extends RequestBean {

    /** 用户id */
    private String memberId = "";
    /** 登录授权码 */
    private String sid = "";
    /** 新名称 */
    private String name = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("sid", sid);
        map.put("name", name);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.UPDATE_NAME;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * sid is not filled in here; if the caller never sets it, the request carries an empty string.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
