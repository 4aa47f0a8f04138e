package com.milavo.nsyb.entity;

/**
 * 店铺信息列表项
 *
 */
public class ShopInfoListEntity {
}
