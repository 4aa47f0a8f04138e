/*
 * Requests the province list from Urls.AREA_GET_ALL_PROVINCE_NEW with one filter parameter, an int
 * that defaults to 0.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取省信息
 */
public class NewProvinceRequestBean extends RequestBean {

    private int filter =0;

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<String, String>();
        // Joining the int to "" turns it into text, so the default sends "0" and setFilter(2)
        // sends "2".
        map.put("filter", "" + filter);
        return map;
    }

    @Override
    public String getRequestUrl(){
        return Urls.AREA_GET_ALL_PROVINCE_NEW;
    }
}
