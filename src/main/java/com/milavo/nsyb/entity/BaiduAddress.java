/*
 * Holds one map lookup result: a LatLng point from the Baidu map SDK plus city, district, uid and
 * key strings. Every field is public and also has a plain getter and setter. The empty constructor
 * leaves every field null until it is set.
 */
package com.milavo.nsyb.entity;

import com.baidu.mapapi.model.LatLng;

public class BaiduAddress {

    public String key;
    public LatLng pt;
    public String city;
    public String uid;
    public String district;


    public BaiduAddress(){

    }




    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;

    }

    public LatLng getPt() {
        return pt;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getUid() {
        return uid;
    }


    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setPt(LatLng pt) {
        this.pt = pt;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }




}
