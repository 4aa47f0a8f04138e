/*
 * Read-only contact detail that joins a person's phone number with their shop's location, business
 * model and categories; the main category arrives as a single name, while further categories come
 * as a list of Category objects.
 */
package com.milavo.nsyb.entity;

import com.milavo.nsyb.data.dto.Category;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人详情
 */
public class ContactDetailResult implements Serializable {
    private String realName;//姓名
    private String mobile;//手机号
    private String shopsName;//商铺名称
    private String area;//产地
    private String address;//商铺地址
    private String businessModel;//经营模式
    private String managementType;//经营类型
    private String cateName;//主营分类
    private List<Category> categoryList;//其他分类
    private String mainProduct;//主营商品

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getShopsName() {
        return shopsName;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getBusinessModel() {
        return businessModel;
    }

    public String getManagementType() {
        return managementType;
    }

    public String getCateName() {
        return cateName;
    }

    /**
     * categoryList has no default value, so it is null unless something fills it; check it before
     * iterating.
     */
    public List<Category> getCategoryList() {
        return categoryList;
    }

    public String getMainProduct() {
        return mainProduct;
    }
}
