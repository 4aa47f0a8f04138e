/*
 * Single-field result; its getter is the only way to read the id of the new shop.
 */
package com.milavo.nsyb.entity;

/**
 * 新增商铺返回的商铺信息
 */
public class BusinessEntity {
    private String businessId;//商铺id

    public String getBusinessId() {
        return businessId;
    }
}
