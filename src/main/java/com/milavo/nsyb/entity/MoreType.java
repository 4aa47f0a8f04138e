/*
 * Describes one item on a "more" page. All three values are set once in the constructor and only
 * read afterwards.
 */
package com.milavo.nsyb.entity;

/**
 * "更多"页面的功能项
 */
public class MoreType {
    private int imageRes;//图标资源id
    private String name;//名称
    private int type;//类型，见Constant.MoreTyps

    public MoreType(int imageRes, String name, int type) {
        this.imageRes = imageRes;
        this.name = name;
        this.type = type;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
