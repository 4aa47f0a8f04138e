/*
 * Pairs a unit's code key, which goes to the server, with its display name; both are read-only
 * through getters.
 */
package com.milavo.nsyb.entity;

/**
 * 商品计量单位
 *
 */
public class ProductUnitEntity {
	private String codeKey;//单位编码，提交给服务器
	private String codeValue;//单位名称，用于显示

	public String getCodeKey() {
		return codeKey;
	}
	public String getCodeValue() {
		return codeValue;
	}
}
