/*
 * Describes the all-provinces request, which points at GET_ALL_PROVINCE and carries no parameters.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.Map;

public class GetAllProvinceRequestBean extends RequestBean {
    @Override
    public Map<String, String> getRequestMap() {
        // Returns null rather than an empty map, so callers reading the parameters must allow for
        // null.
        return null;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_ALL_PROVINCE;
    }
}
