/*
 * Wraps a paged list of PreciseGoodEntity results together with two found-or-not flags. Both flags
 * default to false, and result stays null until setResult is called, so callers must check it
 * before paging.
 */
package com.milavo.nsyb.entity;

/**
 * 获取搜索好物精准结果
 *
 */
public class PreciseGoodResultEntity {
	private boolean isHaveBusiness;//是否有商铺
	private boolean isHaveProduct;//是否有商品
	private PageDtoEntity<PreciseGoodEntity> result;
	public boolean isHaveBusiness() {
		return isHaveBusiness;
	}
	public void setHaveBusiness(boolean isHaveBusiness) {
		this.isHaveBusiness = isHaveBusiness;
	}
	public boolean isHaveProduct() {
		return isHaveProduct;
	}
	public void setHaveProduct(boolean isHaveProduct) {
		this.isHaveProduct = isHaveProduct;
	}
	public PageDtoEntity<PreciseGoodEntity> getResult() {
		return result;
	}
	public void setResult(PageDtoEntity<PreciseGoodEntity> result) {
		this.result = result;
	}
	
	
	
	
}
