/*
 * Builds a personal certification request with type fixed at "1". As in the enterprise request, a
 * null certifiId goes to ADD_CERTIFI without the key, and any non-null value, including "", goes
 * to RE_ADD_CERTIFI with it. Unset text fields go out as empty strings.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 新加 证件照（个人）
 */
public class AddPersonalCertifiRequestBean extends RequestBean {

    /** 证件照的ID */
    private String certifiId;
    /** 账号 */
    private String account = "";
    /** 身份证号 */
    private String idCard = "";
    /** 证件地址图片地址 */
    private String cardPhotoUrl = "";
    /** 类型（必填，返回的 Spinner Spr 获取的）*/
    // 1:个体 2:企业
    private final String type = "1";
    /** 姓名 */
    private String linkMan = "";

    /**
     * Starts as "" like the other fields, so an unset member id is sent empty rather than null.
     */
    private String memberId = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // Keep this null test matching the one in getRequestUrl, so that the id is included
        // exactly when the resubmission endpoint is chosen.
        if (certifiId != null) {
            map.put("certifiId", certifiId);
        }
        map.put("account", account);
        map.put("type", type);
        map.put("idCard", idCard);
        map.put("cardPhotoUrl", cardPhotoUrl);
        map.put("linkMan", linkMan);
        map.put("memberId", memberId);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return certifiId == null ? Urls.ADD_CERTIFI : Urls.RE_ADD_CERTIFI;
    }

    public void setCertifiId (String certifiId) {
        this.certifiId = certifiId;
    }

    public void setAccount (String account) {
        this.account = account;
    }

    public void setIdCard (String idCard) {
        this.idCard = idCard;
    }

    public void setCardPhotoUrl (String cardPhotoUrl) {
        this.cardPhotoUrl = cardPhotoUrl;
    }

    public void setLinkMan (String linkMan) {
        this.linkMan = linkMan;
    }

    public void setMemberId (String memberId) {
        this.memberId = memberId;
    }
}
