/*
 * Requests all provinces from Urls.AREA_GET_ALL_PROVINCE; getRequestMap returns null, so no
 * parameters are built.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.Map;

/**
 * 获取省信息
 */
public class ProvinceRequestBean extends RequestBean {

    @Override
    public Map<String, String> getRequestMap() {
        return null;
    }

    @Override
    public String getRequestUrl() {
        return Urls.AREA_GET_ALL_PROVINCE;
    }
}
