/*
 * Requests an SMS code for a mobile number. type is sent as text and, unlike in the code-check
 * request, does not change the endpoint.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取短信验证码
 */
public class GetVerifyCodeRequestBean extends RequestBean {

    /** 手机号 */
    private String mobile = "";
    /** 类型：0 注册，1 忘记/修改密码 */
    private int type = 0;

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The int becomes decimal text, so the default 0 is sent as "0" and 1 as "1".
        map.put("type", String.valueOf(type));
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_VERIFYCODE;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }
}
