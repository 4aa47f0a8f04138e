/*
 * Serializable pair of image host and url120 strings with plain accessors; nothing here joins
 * them.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

/**
 * 图片信息
 *
 */
public class Pictrue implements Serializable {
	private String imgHost;
	private String url120;

	public String getImgHost() {
		return imgHost;
	}

	public void setImgHost(String imgHost) {
		this.imgHost = imgHost;
	}

	public String getUrl120() {
		return url120;
	}

	public void setUrl120(String url120) {
		this.url120 = url120;
	}
}
