/*
 * Read-only row of the customer contact list, linking a contact's member id to their shop and to
 * the time they were last contacted.
 */
package com.milavo.nsyb.entity;

/**
 * 客户联系人
 */
public class ContactEntity {
    private String memberId;//联系人用户id
    private String businessId;//商铺id，无货源时为null
    private String realName;//姓名
    private String mobile;//手机号
    private String shopsName;//商铺名称
    private String mainProduct;//主营商品
    private String area;//商铺所在地
    private String datatime;//最近联系时间

    public String getMemberId() {
        return memberId;
    }

    /**
     * Returns null for a contact without a goods source, so code that opens the shop has to check
     * it first.
     */
    public String getBusinessId() {
        return businessId;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getShopsName() {
        return shopsName;
    }

    public String getMainProduct() {
        return mainProduct;
    }

    public String getArea() {
        return area;
    }

    public String getDatatime() {
        return datatime;
    }
}
