/*
 * Builds the cancel-purchase request and always sends pwdId and userId; either goes in as null if
 * its setter was never called.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消采购 对应参数
 */
public class CancelPurchaseRequestBean extends RequestBean{

    private String pwdId;
    private String userId;

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pwdId", pwdId);
        map.put("userId", userId);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.CANCEL_PURCHASE;
    }

    public void setPwdId (String pwdId) {
        this.pwdId = pwdId;
    }

    public void setUserId (String userId) {
        this.userId = userId;
    }
}
