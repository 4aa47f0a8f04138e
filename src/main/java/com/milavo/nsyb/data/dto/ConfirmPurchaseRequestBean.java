/*
 * Builds the confirm-purchase request. pwdId and memberId go in as set, or as null if never set,
 * and weigh is turned into a string.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认采购(拼团中点击确认)
 */
public class ConfirmPurchaseRequestBean extends RequestBean{

    private String pwdId;
    private String memberId;
    private double weigh;

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pwdId", pwdId);
        map.put("memberId", memberId);
        // A weigh that was never set is 0.0 and sends "0.0"; 2.5 sends "2.5" and 3 sends "3.0".
        map.put("weigh", String.valueOf(weigh));
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.CONFIRM_PURCHASE;
    }

    public void setPwdId (String pwdId) {
        this.pwdId = pwdId;
    }

    public void setMemberId (String memberId) {
        this.memberId = memberId;
    }

    public void setWeigh (double weigh) {
        this.weigh = weigh;
    }
}
