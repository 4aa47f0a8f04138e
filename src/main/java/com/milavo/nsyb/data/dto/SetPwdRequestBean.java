/*
 * Sends an account, a password and a mode flag to the endpoint in Urls.SET_PWD. The password field
 * keeps whatever text was set, and the map receives the result of LoginRequestBean.digest instead
 * of that text.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置密码（注册后设置或忘记密码后重置）
 */
public class SetPwdRequestBean extends RequestBean {

    /** 账号（手机号） */
    private String account = "";
    /** 密码（明文，上传时加盐 MD5 并转大写） */
    private String password = "";
    /** 类型：0 注册，1 忘记密码 */
    private int type = 0;

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", LoginRequestBean.digest(password));
        // type is an int turned into text with String.valueOf, e.g. 1 becomes "1"; nothing here
        // limits it to 0 or 1.
        map.put("type", String.valueOf(type));
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.SET_PWD;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(int type) {
        this.type = type;
    }
}
