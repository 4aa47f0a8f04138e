/*
 * One order row in a simpler order list, without product lines. Everything is read-only except
 * auditStatus, which a screen can update after an audit.
 */
package com.milavo.nsyb.entity;

/**
 * 订单列表中的一条订单
 */
public class OrderItemEntity {
    private long orderNo;//订单号
    private String createDate;//下单时间
    /**
     * All product names arrive as one string, not as a list.
     */
    private String productsName;//商品名称
    private String buyerName;//买家姓名
    private int productNum;//商品数量
    private double orderAmount;//订单金额
    /**
     * The audit code is text, so compare it with string values.
     */
    private String auditStatus;//审核状态 0待审核 1审核通过 2审核不通过 3
    private String auditDesc;//审核说明

    public long getOrderNo() {
        return orderNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getProductsName() {
        return productsName;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public int getProductNum() {
        return productNum;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    /**
     * Leaves auditDesc unchanged, so an old audit note can remain next to a new status.
     */
    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditDesc() {
        return auditDesc;
    }
}
