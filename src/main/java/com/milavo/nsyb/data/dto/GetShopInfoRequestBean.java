/*
 * Fetches shop information by the owner's user id, sending userId as the only parameter to
 * Urls.GET_SHOP_INFO_BY_USERID_NEW.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据用户id获取商铺信息
 */
public class GetShopInfoRequestBean extends RequestBean {

    /** 用户id */
    private String userId = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // An empty string is sent when no user id was set.
        map.put("userId", userId);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_SHOP_INFO_BY_USERID_NEW;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
