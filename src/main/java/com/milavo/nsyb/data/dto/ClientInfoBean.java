/*
 * Builds the client list query for a merchant. All four fields are always sent and start as "", so
 * leaving mobile and realName unset sends them empty. Because the bean implements Serializable, it
 * can be put into an Intent extra or a Bundle.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取客户列表
 */
public class ClientInfoBean extends RequestBean implements Serializable{

    /** B商家Id */
    private String busiMemberId = "";
    /** 会员id */
    private String memberId = "";
    /** 客户手机（非必填）*/
    private String mobile = "";
    /** 客户姓名（非必填 搜索用） */
    private String realName = "";

    @Override
    public Map<String, String> getRequestMap() {
        // A setter given null puts a null value into the map, since no field is checked here.
        Map<String, String> parms = new HashMap<>();
        parms.put ("busiMemberId", busiMemberId);
        parms.put ("memberId", memberId);
        parms.put ("mobile", mobile);
        parms.put ("realName", realName);
        return parms;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_CLIENT_LIST;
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

    public String getBusiMemberId () {
        return busiMemberId;
    }

    public String getMobile () {
        return mobile;
    }

    public String getRealName () {
        return realName;
    }

    public String getMemberId () {
        return memberId;
    }

    public void setMemberId (String memberId) {
        this.memberId = memberId;
    }
}
