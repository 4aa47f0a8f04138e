/*
 * Plain holder of a String order number and an int qcCode, which reads 0 until set.
 */
package com.milavo.nsyb.entity;

/**
 * 过磅单和logo
 *
 */
public class PreOrderEntity {
	private String orderNo;//订单号
	private int qcCode;//二维码id
	
	public int getQcCode() {
		return qcCode;
	}
	public void setQcCode(int qcCode) {
		this.qcCode = qcCode;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
}
