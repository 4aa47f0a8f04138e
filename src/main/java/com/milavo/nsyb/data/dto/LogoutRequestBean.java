package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 登出
 */
public class LogoutRequestBean extends RequestBean {

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> loginMap = new HashMap<String, String>();
        return loginMap;
    }

    @Override
    public String getRequestUrl(){
        return Urls.LOGOUT;
    }
}
