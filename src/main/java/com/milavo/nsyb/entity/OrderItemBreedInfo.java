/*
 * One product line inside a subsidised order's detail, with display-ready text and a numeric
 * subtotal; getters only.
 */
package com.milavo.nsyb.entity;

/**
 * 补贴订单详情中的商品
 */
public class OrderItemBreedInfo {
    private String productName;//商品名称
    private String imageUrl;//商品图片
    /**
     * purQuantity is text while needToPayAmount is a double, so only the subtotal can be used in
     * sums without parsing.
     */
    private String purQuantity;//采购数量
    private String unitName;//单位名称
    /**
     * Already formatted for display; parse price elsewhere rather than from this text.
     */
    private String formattedPrice;//格式化后的价格
    private double needToPayAmount;//小计
    private String hasSellSub;//是否有卖家补贴 1有

    public String getProductName() {
        return productName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPurQuantity() {
        return purQuantity;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public double getNeedToPayAmount() {
        return needToPayAmount;
    }

    public String getHasSellSub() {
        return hasSellSub;
    }
}
