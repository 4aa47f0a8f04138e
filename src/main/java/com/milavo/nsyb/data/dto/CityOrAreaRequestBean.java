/*
 * Asks for the child regions under a parent region id: setFather stores the id, and getRequestMap
 * sends it as the single "father" parameter to Urls.AREA_GET_CHILD.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据上级地区id获取市或区县列表
 */
public class CityOrAreaRequestBean extends RequestBean {

    /** 上级地区id */
    private String father = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // An unset father goes out as an empty string, not as a missing key.
        map.put("father", father);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.AREA_GET_CHILD;
    }

    public void setFather(String father) {
        this.father = father;
    }
}
