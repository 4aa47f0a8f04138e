/*
 * One local picture in a picker, with public capture and selection flags and a path reached
 * through accessors.
 */
package com.milavo.nsyb.entity;

/**
 * 本地相册中的一张图片
 */
public class ImageItem {
    /** 是否为拍照项 */
    public boolean isCapture;
    /** 是否已选中 */
    public boolean isSelected;
    private String sourcePath;//图片本地路径

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }
}
