/*
 * Immutable event with a new purchase quantity for the order product at one list position; the
 * quantity is a double, so fractional amounts pass through.
 */
package com.milavo.nsyb.eventbus.event;

/**
 * 下单商品采购量修改
 */
public class ProductNumChangeEvent
{
    /** 商品在列表中的位置 */
    private int position;
    /** 新的采购量 */
    private double amount;

    public ProductNumChangeEvent(int position, double amount)
    {
        this.position = position;
        this.amount = amount;
    }

    public int getPosition()
    {
        return position;
    }

    public double getAmount()
    {
        return amount;
    }
}
