/*
 * Fetches child regions under a parent id, sending the same single "father" parameter as the area
 * request but to Urls.GET_CHILD_CITY instead.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据数据字典id（上级地区）获取子地区列表
 */
public class GetCityListRequestBean extends RequestBean {

    /** 上级地区id */
    private String father = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // An empty string is sent if no parent id was set.
        map.put("father", father);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_CHILD_CITY;
    }

    public void setFather(String father) {
        this.father = father;
    }
}
