/*
 * The result of a login: user id, session token, market and shop identifiers, and shop name. All
 * are read-only here.
 */
package com.milavo.nsyb.entity;

/**
 * 登录返回信息
 */
public class LoginResEntity {
    private int memberId;//用户id
    private String sid;//登录令牌
    private String marketId;//市场id
    /**
     * Test for the empty string as well as null before treating the account as having a shop.
     */
    private String businessId;//商铺id，没有商铺时为空串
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

    public String getBusinessId() {
        return businessId;
    }

    public String getShopName() {
        return shopName;
    }
}
