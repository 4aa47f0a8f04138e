/*
 * Holds one node of a product-category tree as received data, plus two UI flags. subCategory nests
 * further Category objects, so a whole tree can be walked recursively through getSubCategory. It
 * implements Serializable, so a tree and its selection flags serialize together.
 */
package com.milavo.nsyb.data.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类（可含下级分类）
 */
public class Category implements Serializable {

    /** 分类id */
    private String categoryId;
    /** 分类名称 */
    private String cateName;
    /** 是否已关注：1 已关注 */
    private int hasFocused;
    /** 分类层级 */
    private int curLevel;
    /** 下级分类 */
    private List<Category> subCategory;
    /** 界面状态：是否被选中 */
    private boolean selected;
    /** 界面状态：是否被选为主营分类 */
    private boolean mainIsSelected;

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

    public int getHasFocused() {
        return hasFocused;
    }

    public void setHasFocused(int hasFocused) {
        this.hasFocused = hasFocused;
    }

    public void setCurLevel(int curLevel) {
        this.curLevel = curLevel;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this node; it is
     * null unless something assigns it.
     */
    public List<Category> getSubCategory() {
        return subCategory;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected and mainIsSelected are independent flags; setting one never changes the other.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isMainIsSelected() {
        return mainIsSelected;
    }

    public void setMainIsSelected(boolean mainIsSelected) {
        this.mainIsSelected = mainIsSelected;
    }
}
