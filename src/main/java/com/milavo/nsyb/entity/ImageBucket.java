/*
 * One local photo album for a picker: its name, its picture count, whether it is the current
 * choice, and a public cover item that callers read and write directly.
 */
package com.milavo.nsyb.entity;

/**
 * 本地相册
 */
public class ImageBucket {
    /** 相册首张图片，用作封面 */
    public ImageItem firstItem;
    private String bucketName;//相册名称
    private int count;//图片数量
    private boolean selected;//是否为当前选中的相册

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this bucket; other buckets keep their own flags.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
