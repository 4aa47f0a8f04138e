/*
 * One order row in an order list, carrying its product lines as ProductDetailEntity items. Only
 * orderType can be changed, through its setter; the rest is read-only. The amount comes
 * preformatted as text.
 */
package com.milavo.nsyb.entity;

import java.util.List;

/**
 * 订单列表中的一条订单（含商品）
 */
public class OrderItemContainGoodsEntity {
    private long orderNo;//订单号
    /**
     * The only settable field, so a list can relabel an order as sales or purchase after it is
     * built.
     */
    private int orderType;//订单类型 0销售单 1采购单
    private String orderStatus;//订单状态
    private int businessId;//商铺id
    private String shopName;//商铺名称
    private String buyerName;//买家姓名
    private String createTime;//创建时间
    /**
     * productNum is a double here but an int in OrderItemEntity, so fractional counts survive only
     * in this class.
     */
    private double productNum;//商品数量
    /**
     * Display text for the order amount; no numeric amount is kept in this class.
     */
    private String formattedPrice;//格式化后的订单金额
    /**
     * No initialiser, so this is null until it is filled from outside this class.
     */
    private List<ProductDetailEntity> productDetails;//订单中的商品

    public long getOrderNo() {
        return orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getBusinessId() {
        return businessId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getProductNum() {
        return productNum;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public List<ProductDetailEntity> getProductDetails() {
        return productDetails;
    }
}
