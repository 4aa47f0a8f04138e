package com.milavo.nsyb.entity;

/**
 * 登录返回信息
 */
public class LoginResEntity {
    private int memberId;//用户id
    private String sid;//登录令牌
    private String marketId;//市场id
    private int businessId;//商铺id
    private String shopName;//商铺名称

    public int getMemberId() {
        return memberId;
    }

    public String getSid() {
        return sid;
    }

    public String getMarketId() {
        return marketId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public String getShopName() {
        return shopName;
    }
}
