/*
 * Immutable event with a new unit price, as a double, for the order product at one list position;
 * both values are set once in the constructor.
 */
package com.milavo.nsyb.eventbus.event;

/**
 * 下单商品单价修改
 */
public class ProductUnitPriceChangeEvent
{
    /** 商品在列表中的位置 */
    private int position;
    /** 新的单价 */
    private double price;

    public ProductUnitPriceChangeEvent(int position, double price)
    {
        this.position = position;
        this.price = price;
    }

    public int getPosition()
    {
        return position;
    }

    public double getPrice()
    {
        return price;
    }
}
