/*
 * Registers a retail buyer under a wholesaler by sending the wholesaler's member id and the
 * buyer's mobile number and real name to Urls.REGISTER_CLIENT.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 零售户（买家）注册
 */
public class RegisterClientRequestBean extends RequestBean {

    /** 批发商用户id */
    private String busiMemberId = "";
    /** 买家手机号 */
    private String mobile = "";
    /** 买家姓名 */
    private String realName = "";

    @Override
    public Map<String, String> getRequestMap() {
        // All three keys are always sent and a field left unset goes out as an empty string; the
        // mobile number is passed on without any format check here.
        Map<String, String> map = new HashMap<>();
        map.put("busiMemberId", busiMemberId);
        map.put("mobile", mobile);
        map.put("realName", realName);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.REGISTER_CLIENT;
    }

    public void setBusiMemberId(String busiMemberId) {
        this.busiMemberId = busiMemberId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
