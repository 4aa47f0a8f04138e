/*
 * Read-only view of a personal or company certification: review state and rejection reason, the
 * holder's name and ID number, and three document images, each given both as a full address and as
 * a relative path. certifiId is an int, while type and status are strings, so status must be
 * compared as text, e.g. "1".equals(getStatus()) and not against the number 1.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

/**
 * 认证信息（个人认证、企业认证）
 */
public class CertifiInfoEntity implements Serializable {
    private int certifiId;//认证id
    private String type;//认证类型
    private String status;//认证状态 0审核中 1已认证 2被驳回
    private String ngReason;//驳回原因
    private String linkMan;//姓名/法人
    private String idCard;//身份证号
    /**
     * Split on ',' to get the separate front and back images; cardPhotoUrl_relative holds the same
     * images as relative paths.
     */
    private String cardPhotoUrl;//身份证正反面图片地址，逗号分隔
    private String cardPhotoUrl_relative;//身份证正反面图片相对路径，逗号分隔
    private String companyName;//企业名称
    private String bzl;//营业执照号
    private String bzlPhotoUrl;//营业执照图片地址
    private String bzlPhotoUrl_relative;//营业执照图片相对路径
    private String orgCode;//组织机构代码
    private String orgCodePhotoUrl;//组织机构代码证图片地址
    private String orgCodePhotoUrl_relative;//组织机构代码证图片相对路径

    public int getCertifiId() {
        return certifiId;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getNgReason() {
        return ngReason;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getCardPhotoUrl() {
        return cardPhotoUrl;
    }

    public String getCardPhotoUrl_relative() {
        return cardPhotoUrl_relative;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getBzl() {
        return bzl;
    }

    public String getBzlPhotoUrl() {
        return bzlPhotoUrl;
    }

    public String getBzlPhotoUrl_relative() {
        return bzlPhotoUrl_relative;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgCodePhotoUrl() {
        return orgCodePhotoUrl;
    }

    public String getOrgCodePhotoUrl_relative() {
        return orgCodePhotoUrl_relative;
    }
}
