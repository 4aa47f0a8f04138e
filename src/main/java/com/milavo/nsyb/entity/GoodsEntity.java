package com.milavo.nsyb.entity;

/**
 * 订单商品
 */
public class GoodsEntity {
}
