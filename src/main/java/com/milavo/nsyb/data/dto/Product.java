/*
 * Holds the price, stock and ordered quantity of one product in an order, and computes the line
 * total.
 */
package com.milavo.nsyb.data.dto;

import java.math.BigDecimal;

/**
 * 下单用的商品：单价、库存和本次采购量
 */
public class Product {

    /** 单价 */
    private double price;
    /** 库存 */
    private double stockCount;
    /** 采购量 */
    private double quantity;

    public double getStockCount() {
        return stockCount;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    /** 合计金额 = 单价 × 采购量 */
    public double getPayAmount() {
        // Going through Double.toString and BigDecimal avoids binary rounding in the product:
        // price 0.1 and quantity 3 give 0.3, where 0.1 * 3 on doubles gives 0.30000000000000004.
        return new BigDecimal(Double.toString(price))
                .multiply(new BigDecimal(Double.toString(quantity))).doubleValue();
    }
}
