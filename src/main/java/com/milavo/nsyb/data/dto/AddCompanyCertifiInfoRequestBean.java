/*
 * Carries a company certification submission. getRequestMap puts all nine fields under their own
 * names, with appType fixed at "1", and needToEncrypt answers true for this request.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增企业认证:提交企业认证信息
 */
public class AddCompanyCertifiInfoRequestBean extends RequestBean {
    /** 会员id  必填*/
    private String memberId;
    /** 账号 */
    private String account;
    /** 公司名称 必填*/
    private String companyName;
    /** 百纵联会员代码 */
    private String bzl;
    /** 认证人姓名 必填*/
    private String realName;
    /** 认证人身份证 必填*/
    private String idCard;
    /** 身份证正反面图片路径 url 逗号分隔 不能超过 2*/
    private String cardPhotoUrl;
    /** 应用类型 */
    private final String appType = "1";
    /** 百纵联证书图片路径 */
    private String bzlPhotoUrl;

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // Every key is always present. A field whose setter was never called goes in as a null
        // value, since nothing here gives it a default.
        map.put("memberId", memberId);
        map.put("account", account);
        map.put("companyName", companyName);
        map.put("bzl", bzl);
        map.put("realName", realName);
        map.put("idCard", idCard);
        map.put("cardPhotoUrl", cardPhotoUrl);
        // appType is final and has no setter, so every submission sends "1".
        map.put("appType", appType);
        map.put("bzlPhotoUrl", bzlPhotoUrl);
        return map;
    }

    @Override
    public boolean needToEncrypt() {
        return true;
    }

    @Override
    public String getRequestUrl() {
        return Urls.ADD_COMPANY_CERTIFI_INFO;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setBzl(String bzl) {
        this.bzl = bzl;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setCardPhotoUrl(String cardPhotoUrl) {
        this.cardPhotoUrl = cardPhotoUrl;
    }

    public void setBzlPhotoUrl(String bzlPhotoUrl) {
        this.bzlPhotoUrl = bzlPhotoUrl;
    }
}
