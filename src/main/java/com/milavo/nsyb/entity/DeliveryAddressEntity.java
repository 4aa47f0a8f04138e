/*
 * Order delivery address with recipient, phone and a three-level region, so a full address line is
 * district1, district2, district3 and then detail, in that order.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

/**
 * 订单收货地址
 */
public class DeliveryAddressEntity implements Serializable {
    private String linkman;//收货人
    private String mobile;//联系电话
    private String district1;//省
    private String district2;//市
    private String district3;//区/县
    private String detail;//详细地址

    public String getLinkman() {
        return linkman;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDistrict1() {
        return district1;
    }

    public String getDistrict2() {
        return district2;
    }

    public String getDistrict3() {
        return district3;
    }

    public String getDetail() {
        return detail;
    }
}
