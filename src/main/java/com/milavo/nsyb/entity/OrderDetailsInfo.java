/*
 * The detail of a subsidised order seen from the seller side: seller contact, payment references,
 * times, money totals, and product lines as OrderItemBreedInfo. Every field has a getter only.
 */
package com.milavo.nsyb.entity;

import java.util.List;

/**
 * 补贴订单详情
 */
public class OrderDetailsInfo {
    private String orderNo;//订单号
    /**
     * memberId is an int, while orderNo is held as a String.
     */
    private int memberId;//卖家用户id
    private String shopName;//商铺名称
    private String mobile;//卖家电话
    /**
     * The flag is text, so compare it with "1", not the int 1.
     */
    private String hasSellSub;//是否有卖家补贴 1有
    private String paySerialNo;//支付流水号
    private String tradeType;//支付方式
    private String payType;//付款方式
    private String createTime;//下单时间
    private String tradeTime;//交易时间
    /**
     * The amounts are stored as given; nothing here derives payAmount from the other two.
     */
    private double orderAmount;//订单金额
    private double discountAmount;//抵扣金额
    private double payAmount;//实付金额
    /**
     * No initialiser, so this reads as null unless it is filled from outside this class.
     */
    private List<OrderItemBreedInfo> productDetails;//订单中的商品

    public String getOrderNo() {
        return orderNo;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHasSellSub() {
        return hasSellSub;
    }

    public String getPaySerialNo() {
        return paySerialNo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getPayType() {
        return payType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public List<OrderItemBreedInfo> getProductDetails() {
        return productDetails;
    }
}
