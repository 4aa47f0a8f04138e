/*
 * Sends edited company certification data, covering the company, its member code and certificate
 * image, and the applicant's name, ID number and ID image paths, to the endpoint in
 * Urls.UPDATE_COMPANY_CERTIFI_INFO. The fixed appType "1" goes with every request, and the class
 * overrides needToEncrypt to return true.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改企业认证信息
 */
public class UpdateCompanyCertifiInfoRequestBean extends RequestBean {

    /** 认证id */
    private String id = "";
    /** 公司名称 */
    private String companyName = "";
    /** 百纵联会员代码 */
    private String bzl = "";
    /** 百纵联证书图片路径 */
    private String bzlPhotoUrl = "";
    /** 认证人姓名 */
    private String realName = "";
    /** 认证人身份证 */
    private String idCard = "";
    /** 身份证正反面图片路径 url 逗号分隔 */
    private String cardPhotoUrl = "";
    /** 应用类型 */
    private final String appType = "1";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // id picks the existing certification record to change; if it was never set, it is sent as
        // an empty string.
        map.put("id", id);
        map.put("companyName", companyName);
        map.put("bzl", bzl);
        map.put("bzlPhotoUrl", bzlPhotoUrl);
        map.put("realName", realName);
        map.put("idCard", idCard);
        // cardPhotoUrl is one string, so both ID image paths have to be joined with a comma by the
        // caller, e.g. "front.jpg,back.jpg".
        map.put("cardPhotoUrl", cardPhotoUrl);
        map.put("appType", appType);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.UPDATE_COMPANY_CERTIFI_INFO;
    }

    /**
     * Answers true for every instance, marking this request, which carries a name and an ID
     * number, as one to be encrypted.
     */
    @Override
    public boolean needToEncrypt() {
        return true;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setBzl(String bzl) {
        this.bzl = bzl;
    }

    public void setBzlPhotoUrl(String bzlPhotoUrl) {
        this.bzlPhotoUrl = bzlPhotoUrl;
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
}
