/*
 * Carries a shop's public profile: name, products, phone and badge flags for gold supplier, base,
 * enterprise and cooperative. It also holds location, description, business type and two category
 * lists that share one nested type. Three fields are public; the rest are private and have getters
 * only. Both the outer class and ShopCategory are Serializable, which Java serialization needs
 * because the category lists are written along with the shop.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺信息
 *
 */
public class ShopInfoEntity implements Serializable {
	public String shopsName;//店铺名称
	public String mainProduct;//主营产品
	public String mobile;//联系电话
	private String businessId;//商家ID
	private String marketId;//市场ID
	private String memberGrade;//1 金牌供应商
	/**
	 * Each badge flag is an independent string that is on when it equals "1", so a shop can be a
	 * base, an enterprise and a cooperative at once.
	 */
	private String cbstatus;//1 基地
	private String comstatus;//1 企业
	private String ccstatus;//1 合作社
	private String province;//省
	private String city;//市
	private String area;//区/县
	private String address;//详细地址
	private String shopsDesc;//店铺描述
	private String businessModel;//经营模式 0 个人 1 企业
	private String managementType;//经营类型 1 种植大户 2 合作社 3 基地
	private List<ShopCategory> zyCategory;//主营类目
	private List<ShopCategory> jyCategory;//经营类目

	public String getShopsName() {
		return shopsName;
	}
	public String getMainProduct() {
		return mainProduct;
	}
	public String getMobile() {
		return mobile;
	}
	public String getBusinessId() {
		return businessId;
	}
	public String getMarketId() {
		return marketId;
	}
	public String getMemberGrade() {
		return memberGrade;
	}
	public String getCbstatus() {
		return cbstatus;
	}
	public String getComstatus() {
		return comstatus;
	}
	public String getCcstatus() {
		return ccstatus;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getArea() {
		return area;
	}
	public String getAddress() {
		return address;
	}
	public String getShopsDesc() {
		return shopsDesc;
	}
	public String getBusinessModel() {
		return businessModel;
	}
	public String getManagementType() {
		return managementType;
	}
	public List<ShopCategory> getZyCategory() {
		return zyCategory;
	}
	public List<ShopCategory> getJyCategory() {
		return jyCategory;
	}

	/**
	 * 经营类目
	 */
	public static class ShopCategory implements Serializable {
		private String cateName;//类目名称
		/**
		 * Here isCheck is an int, where 1 means selected; ShopDetailEntity uses the string "1"
		 * instead.
		 */
		public int isCheck;//1 选中

		public String getCateName() {
			return cateName;
		}
		public int getIsCheck() {
			return isCheck;
		}
	}
}
