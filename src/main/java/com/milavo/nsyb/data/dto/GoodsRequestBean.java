/*
 * Wraps a single name parameter. getRequestUrl returns null, so this bean names no target URL of
 * its own.
 */
package com.milavo.nsyb.data.dto;

import java.util.HashMap;
import java.util.Map;

public class GoodsRequestBean extends RequestBean {
    private String name;

    public Map<String, String> getRequestMap() {
        Map<String, String> goodsMap = new HashMap<String, String>();
        goodsMap.put("name", name);
        return goodsMap;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }
}
