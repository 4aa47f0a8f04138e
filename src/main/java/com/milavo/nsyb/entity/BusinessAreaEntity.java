/*
 * Pairs a category id with its name and allows both to be changed; being Serializable, it can be
 * put into an Android Intent or Bundle as an extra.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

/**
 * 经营范围（类目）
 */
public class BusinessAreaEntity implements Serializable {
    private String categoryId;//类目id
    private String cateName;//类目名称

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}
