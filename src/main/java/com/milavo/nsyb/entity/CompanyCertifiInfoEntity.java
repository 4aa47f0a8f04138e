/*
 * Company certification as received, with the status and its display text, the rejection reason,
 * the applicant's data and the image paths. Status is the only field with a setter, so it is the
 * only value the app can change after the object has been filled.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

/**
 * 企业认证信息
 */
public class CompanyCertifiInfoEntity implements Serializable {
    private String id;//认证id
    /**
     * status is a string, so the not-certified state has to be tested as text, e.g.
     * "-1".equals(getStatus()).
     */
    private String status;//认证状态 -1未认证 1已认证 2被驳回
    private String statusStr;//认证状态说明
    private String reason;//驳回原因
    private String companyName;//公司名称
    private String realName;//认证人姓名
    private String bzl;//百纵联会员代码
    private String bzlPhotoUrl;//百纵联证书图片路径
    private String idCard;//认证人身份证
    private String cardPhotoUrl;//身份证正反面图片路径，逗号分隔
    private String imgHost;//图片服务器地址

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getReason() {
        return reason;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getRealName() {
        return realName;
    }

    public String getBzl() {
        return bzl;
    }

    public String getBzlPhotoUrl() {
        return bzlPhotoUrl;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getCardPhotoUrl() {
        return cardPhotoUrl;
    }

    public String getImgHost() {
        return imgHost;
    }
}
