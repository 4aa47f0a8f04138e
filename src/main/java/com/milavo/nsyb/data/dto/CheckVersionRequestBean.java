/*
 * Builds the version check request. appType is fixed at "2", appVersion is sent as given or as an
 * empty string if never set, and needToEncrypt answers true.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新管理API
 */

public class CheckVersionRequestBean extends RequestBean {

    /** APP类型（安卓：2）*/
    private final String appType = "2";
    /** 版本号 */
    private String appVersion = "";



    public void setAppVersion (String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public Map<String, String> getRequestMap() {
        Map<String,String> map = new HashMap<>();
        map.put("appType",appType);
        map.put("appVersion",appVersion);
        return map;
    }

    @Override
    public boolean needToEncrypt() {
        return true;
    }

    @Override
    public String getRequestUrl() {
        return Urls.VERSION_CHECK;
    }
}
