/*
 * Targets Urls.LOGOUT with no parameters. getRequestMap returns a new empty map on each call
 * instead of null.
 */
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
        return new HashMap<String, String>();
    }

    @Override
    public String getRequestUrl(){
        return Urls.LOGOUT;
    }
}
