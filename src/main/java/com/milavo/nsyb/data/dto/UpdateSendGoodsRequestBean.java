/*
 * Reuses the posting fields and map of SendGoodsRequestBean, adds the id of the record to change,
 * and sends to Urls.UPDATE_DELIVER_GOODS instead.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.Map;

/**
 * 修改（异地）装车信息：与发布相同的字段，另带装车信息id，客户端类型由调用方设置
 */
public class UpdateSendGoodsRequestBean extends SendGoodsRequestBean {

    /** 要修改的装车信息id */
    private String memberAddressId = "";
    /** 客户端类型 */
    private String clients = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = super.getRequestMap();
        map.put("memberAddressId", memberAddressId);
        // This put replaces the fixed "5" that the parent wrote under "clients", so if setClients
        // is never called the request sends an empty string.
        map.put("clients", clients);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.UPDATE_DELIVER_GOODS;
    }

    public void setMemberAddressId(String memberAddressId) {
        this.memberAddressId = memberAddressId;
    }

    public void setClients(String clients) {
        this.clients = clients;
    }
}
