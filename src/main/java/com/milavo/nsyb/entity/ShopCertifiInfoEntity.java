/*
 * Holds a physical shop's certification record: status, rejection reason, shop and operator
 * details, and contract images. Only status and address can be changed after the object is filled.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

/**
 * 实体店认证信息
 *
 */
public class ShopCertifiInfoEntity implements Serializable {
	private String id;//认证记录ID
	private String status;//认证状态 -1 待认证 0 审核中 1 已认证 2 被驳回
	private String reason;//驳回原因
	private String realShopName;//实体店名称
	private String operatorName;//经营者姓名
	private String address;//详细地址
	/**
	 * Several image names share one string, so split on commas before display; an empty string
	 * split this way yields one empty entry.
	 */
	private String contractImg;//摊位合同图片，逗号分隔
	private String imgHost;//图片服务器地址

	public String getId() {
		return id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getReason() {
		return reason;
	}
	public String getRealShopName() {
		return realShopName;
	}
	public String getOperatorName() {
		return operatorName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getContractImg() {
		return contractImg;
	}
	public String getImgHost() {
		return imgHost;
	}
}
