/*
 * Serializable public-field record: product id, count, position, stock count.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

public class ItemEntity implements Serializable{
    public String productId;
    public double count;
    public int position;
    public double stockCount;
}
