/*
 * Describes the user's own shop: its name, and its location as name and ID pairs for province,
 * city and district. It also holds the market, main products, description, business model and two
 * category lists. Main and business categories use two separate nested types with identical
 * fields, and each marks a selected entry with the string "1". Unlike ShopInfoEntity, the class is
 * not Serializable, so it cannot be passed as a Serializable extra.
 */
package com.milavo.nsyb.entity;

import java.util.List;

/**
 * 我的店铺详情
 *
 */
public class ShopDetailEntity {
	private String shopsName;//店铺名称
	private String shopstatus;//实体店认证状态 1 已认证
	private String province;//省
	private String provinceId;//省ID
	private String city;//市
	private String cityId;//市ID
	private String area;//区/县
	private String areaId;//区/县ID
	private String address;//详细地址
	private String marketName;//所属市场
	/**
	 * One string holds several products; split it on commas to list them.
	 */
	private String mainProduct;//主营产品，逗号分隔
	private String shopsDesc;//店铺描述
	private String businessModel;//经营模式 0 个人 1 企业
	private List<MainCategoryEntity> zyCategory;//主营类目
	private List<OtherCategoryEntity> jyCategory;//经营类目

	public String getShopsName() {
		return shopsName;
	}
	public String getShopstatus() {
		return shopstatus;
	}
	public String getProvince() {
		return province;
	}
	/**
	 * Province is the only field with a setter; replacing the name leaves provinceId unchanged.
	 */
	public void setProvince(String province) {
		this.province = province;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public String getCity() {
		return city;
	}
	public String getCityId() {
		return cityId;
	}
	public String getArea() {
		return area;
	}
	public String getAreaId() {
		return areaId;
	}
	public String getAddress() {
		return address;
	}
	public String getMarketName() {
		return marketName;
	}
	public String getMainProduct() {
		return mainProduct;
	}
	public String getShopsDesc() {
		return shopsDesc;
	}
	public String getBusinessModel() {
		return businessModel;
	}
	/**
	 * An entry is selected when isCheck equals "1"; compare it as a string, not a number.
	 */
	public List<MainCategoryEntity> getZyCategory() {
		return zyCategory;
	}
	public List<OtherCategoryEntity> getJyCategory() {
		return jyCategory;
	}

	/**
	 * 主营类目
	 */
	public static class MainCategoryEntity {
		private String categoryId;//类目ID
		private String cateName;//类目名称
		private String isCheck;//"1" 选中

		public String getCategoryId() {
			return categoryId;
		}
		public String getCateName() {
			return cateName;
		}
		public String getIsCheck() {
			return isCheck;
		}
	}

	/**
	 * 经营类目
	 */
	public static class OtherCategoryEntity {
		private String categoryId;//类目ID
		private String cateName;//类目名称
		private String isCheck;//"1" 选中

		public String getCategoryId() {
			return categoryId;
		}
		public String getCateName() {
			return cateName;
		}
		public String getIsCheck() {
			return isCheck;
		}
	}
}
