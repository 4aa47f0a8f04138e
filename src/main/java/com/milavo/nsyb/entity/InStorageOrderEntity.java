/*
 * A stock-in order with getters only; all six fields are read-only in this class.
 */
package com.milavo.nsyb.entity;

/**
 * 入库单
 */
public class InStorageOrderEntity {
    /**
     * A long, so order numbers beyond int range still fit.
     */
    private long inStoreNo;//入库单号
    private String instoreTime;//入库时间
    /**
     * No total is stored. A line value comes from price times weigh, for example 3.5 × 20 = 70.0.
     */
    private double price;//单价
    private double weigh;//数量
    private String unit;//单位
    private String supplierName;//供应商姓名

    public long getInStoreNo() {
        return inStoreNo;
    }

    public String getInstoreTime() {
        return instoreTime;
    }

    public double getPrice() {
        return price;
    }

    public double getWeigh() {
        return weigh;
    }

    public String getUnit() {
        return unit;
    }

    public String getSupplierName() {
        return supplierName;
    }
}
