/*
 * A purchase request record with getters only; no field can be changed through this class.
 */
package com.milavo.nsyb.entity;

/**
 * 热门求购商品
 */
public class HotGoodsEntity {
    private int pwdId;//求购id
    /**
     * A nonzero cateId marks a request already turned into an order. 0 is also the default when no
     * value is given.
     */
    private int cateId;//不为0表示已转单
    private String realName;//供应商姓名
    private String productName;//商品名称
    private double price;//价格
    private double marginWeigh;//数量
    private String unit;//单位

    public int getPwdId() {
        return pwdId;
    }

    public int getCateId() {
        return cateId;
    }

    public String getRealName() {
        return realName;
    }

    public String getProductName() {
        return productName;
    }

    public double getPrice() {
        return price;
    }

    public double getMarginWeigh() {
        return marginWeigh;
    }

    public String getUnit() {
        return unit;
    }
}
