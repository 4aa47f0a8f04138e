package com.milavo.nsyb.app;

public enum HtmlParamsEnum {
	/**
	 * name() returns these exact spellings, for example "marketId".
	 */
	marketId, //市场ID
	cateId, //品类ID
	productId,//产品ID
	memberId, //买家ID
	businessId, //卖家ID
	title,//标题
	productSign,//分享出去的产品标志
	url,//分享的链接
	provinceId,
	cityId,
	mobile,
	memberAddressId,
	promotion,//促销ID
	actId//活动ID
}
