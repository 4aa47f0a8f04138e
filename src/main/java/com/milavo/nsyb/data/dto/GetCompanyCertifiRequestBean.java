/*
 * Fetches company-certification info for one member, sending memberId to
 * Urls.GET_COMPANY_CERTIFI_INFO.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取公司认证信息
 */
public class GetCompanyCertifiRequestBean extends RequestBean {

    /** 会员id */
    private String memberId = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_COMPANY_CERTIFI_INFO;
    }

    @Override
    public boolean needToEncrypt() {
        return true;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
