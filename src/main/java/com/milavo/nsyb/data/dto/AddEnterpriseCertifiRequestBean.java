/*
 * Builds an enterprise certification request whose type is fixed at "2". certifiId chooses the
 * path: null means a first submission to ADD_CERTIFI with no certifiId key, and any other value
 * goes to RE_ADD_CERTIFI with the id included. All other fields start as "", so unset ones are
 * sent as empty strings.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增 企业认证
 */
public class AddEnterpriseCertifiRequestBean extends RequestBean {

    /** 证件照的ID */
    private String certifiId;
    /** 账号 */
    private String account = "";
    /** 百纵联编号 */
    private String bzl = "";
    /** 客户类型（必填，返回的 Spinner Spr 获取的）*/
    // 1:个体 2:企业
    private final String type = "2";
    /** 百纵联协议地址 */
    private String bzlPhotoUrl = "";
    /** 法人名称（个体需要身份证） */
    private String linkMan = "";
    /** 新加字段 公司名称*/
    private String companyName = "";
    /** 用户ID */
    private String memberId = "";
    /** 营业执照编号 */
    private String orgCode = "";
    /** 营业执照照片 */
    private String orgCodePhotoUrl = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // Only null is tested, so an empty certifiId still counts as set: it adds the key and
        // selects the resubmission URL.
        if (certifiId != null) {
            map.put("certifiId", certifiId);
        }
        map.put("type", type);
        map.put("account", account);
        map.put("companyName", companyName);
        map.put("bzl", bzl);
        map.put("bzlPhotoUrl", bzlPhotoUrl);
        map.put("linkMan", linkMan);
        map.put("memberId", memberId);
        map.put("orgCode", orgCode);
        map.put("orgCodePhotoUrl", orgCodePhotoUrl);
        return map;
    }

    @Override
    public String getRequestUrl() {
        // This must agree with the null check in getRequestMap, so that the id is sent exactly
        // when the resubmission endpoint is used.
        return certifiId == null ? Urls.ADD_CERTIFI : Urls.RE_ADD_CERTIFI;
    }

    public void setCertifiId (String certifiId) {
        this.certifiId = certifiId;
    }

    public void setAccount (String account) {
        this.account = account;
    }

    public void setBzl (String bzl) {
        this.bzl = bzl;
    }

    public void setBzlPhotoUrl (String bzlPhotoUrl) {
        this.bzlPhotoUrl = bzlPhotoUrl;
    }

    public void setLinkMan (String linkMan) {
        this.linkMan = linkMan;
    }

    public void setMemberId (String memberId) {
        this.memberId = memberId;
    }

    public void setOrgCode (String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgCodePhotoUrl (String orgCodePhotoUrl) {
        this.orgCodePhotoUrl = orgCodePhotoUrl;
    }

    public void setCompanyName (String companyName) {
        this.companyName = companyName;
    }
}
