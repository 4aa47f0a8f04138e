/*
 * A mutable holder for three certification statuses: personal, company and physical shop. It is
 * Serializable, so instances can be passed where Java serialization is used.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

/**
 * 我的认证状态
 */
public class MyCertifisEntity implements Serializable {
    /**
     * The statuses are text codes with no defaults; each stays null until it is set.
     */
    private String cpstatus;//个人认证状态
    private String comstatus;//企业认证状态
    private String shopstatus;//实体商铺认证状态

    public String getCpstatus() {
        return cpstatus;
    }

    public void setCpstatus(String cpstatus) {
        this.cpstatus = cpstatus;
    }

    public String getComstatus() {
        return comstatus;
    }

    public void setComstatus(String comstatus) {
        this.comstatus = comstatus;
    }

    public String getShopstatus() {
        return shopstatus;
    }

    public void setShopstatus(String shopstatus) {
        this.shopstatus = shopstatus;
    }
}
