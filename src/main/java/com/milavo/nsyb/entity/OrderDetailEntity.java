/*
 * The full detail of one sales order: buyer and delivery data, money totals, payment and audit
 * state, timestamps, and its product lines as ProductDetailEntity items. Most fields are
 * read-only. orderStatus, the buyer fields, payAmount and the product list have setters, so a
 * screen can update the order in place. Amounts are plain doubles, and nothing here checks them
 * against each other.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情（销售单）
 */
public class OrderDetailEntity implements Serializable {
    /**
     * orderNo is a long here but a String in OrderDetailsEntity and OrderDetailsInfo; convert it
     * when passing it between them.
     */
    private long orderNo;//订单号
    /**
     * status and orderStatus are separate fields; only orderStatus can be changed through this
     * class.
     */
    private String status;//状态
    private String orderStatus;//订单状态
    private int businessId;//商铺id
    private String shopName;//商铺名称
    private int memberId;//买家id
    private String buyerName;//买家姓名
    private String buyerMobile;//买家电话
    /**
     * hasCustomer is an int flag while distributeMode is a string code, so compare the first with
     * 1 and the second with "1".
     */
    private int hasCustomer;//是否有客户 0无 1有
    private String distributeMode;//配送方式 0自提 1送货
    private DeliveryAddressEntity deliveryAddress;//收货地址
    private String message;//买家留言
    /**
     * The three amounts are stored independently. With orderAmount 100.0 and discountAmount 15.0,
     * payAmount stays whatever was supplied or set; nothing recomputes it.
     */
    private double orderAmount;//订单金额
    private double discountAmount;//抵扣金额
    private double payAmount;//实付金额
    private int hasSubPay;//是否有补贴 0无补贴
    private String tradeType;//支付方式
    private String paySerialNo;//支付流水号
    /**
     * The audit code is text, so compare it with string values such as "1".
     */
    private String auditStatus;//审核状态 0待审核 1审核通过 2审核失败 3
    private String auditDesc;//审核说明
    private String createTime;//创建时间
    private String tradeTime;//成交时间
    private String closeTime;//关闭时间
    /**
     * No initialiser, so this is null until it is filled or set.
     */
    private List<ProductDetailEntity> productDetails;//订单中的商品

    public long getOrderNo() {
        return orderNo;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getBusinessId() {
        return businessId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getMemberId() {
        return memberId;
    }

    /**
     * Changes only the id; buyerName and buyerMobile have their own setters, so switching the
     * buyer needs all three calls.
     */
    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerMobile() {
        return buyerMobile;
    }

    public void setBuyerMobile(String buyerMobile) {
        this.buyerMobile = buyerMobile;
    }

    public int getHasCustomer() {
        return hasCustomer;
    }

    public String getDistributeMode() {
        return distributeMode;
    }

    public DeliveryAddressEntity getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getMessage() {
        return message;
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

    /**
     * Leaves orderAmount and discountAmount as they were.
     */
    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public int getHasSubPay() {
        return hasSubPay;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getPaySerialNo() {
        return paySerialNo;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public List<ProductDetailEntity> getProductDetails() {
        return productDetails;
    }

    /**
     * Stores the given list reference, so the caller and this object share one list afterwards.
     */
    public void setProductDetails(List<ProductDetailEntity> productDetails) {
        this.productDetails = productDetails;
    }
}
