/*
 * Creates a purchase order. The seller shop, market, buyer, two amounts and the product details
 * are set through setters and sent as six parameters to Urls.PURCHASE_ORDER.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 新建采购单
 */
public class PurchaseOrderRequestBean extends RequestBean {

    /** 卖家商铺id */
    private String businessId = "";
    /** 市场id */
    private String marketId = "";
    /** 采购人id */
    private String memberId = "";
    /** 订单金额 */
    private String orderAmount = "";
    /** 应付金额 */
    private String payAmount = "";
    /** 采购商品明细（JSON 字符串） */
    private String jProductDetails = "";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("businessId", businessId);
        map.put("marketId", marketId);
        map.put("memberId", memberId);
        // Both amounts are strings, so the caller formats the numbers; this class neither computes
        // payAmount from orderAmount nor checks that they agree.
        map.put("orderAmount", orderAmount);
        map.put("payAmount", payAmount);
        // jProductDetails is sent as one opaque string. Building the JSON for it falls to the
        // caller, and an unset value goes out empty.
        map.put("jProductDetails", jProductDetails);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.PURCHASE_ORDER;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setjProductDetails(String jProductDetails) {
        this.jProductDetails = jProductDetails;
    }
}
