/*
 * Address record with only getters, so its three fields can be filled only by reflection, such as
 * JSON parsing.
 */
package com.milavo.nsyb.entity;

/**
 * 历史地址
 */
public class AddressEntity {
    private String city;//城市
    private String area;//区域
    private String detail;//详细地址

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetail() {
        return detail;
    }
}
