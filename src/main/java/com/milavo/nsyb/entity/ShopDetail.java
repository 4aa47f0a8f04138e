package com.milavo.nsyb.entity;

/**
 * 商家详情
 *
 */
public class ShopDetail {

	public String shopsName;//商家名称
	public String address;//商家地址
	public String businessModelStr;//企业或个人
	public String shopsDesc;//商家公告
	public String shopsUrl;//商家 LOGO
	public String mainProduct;//主营范围
	public String marketName;//所属市场
	
	/**
	 * name and shopsName carry the same comment. Both are separate public fields, and setting one
	 * leaves the other untouched.
	 */
	public String name;//商家名称
}
