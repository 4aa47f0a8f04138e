/*
 * Describes the request that uploads an order's payment image: getRequestMap gives the three form
 * fields, and getRequestUrl picks one of two endpoints from a first-update flag.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新订单支付凭证请求
 */
public class UpdateOrderImageRequestBean extends RequestBean {
	
	private String memberId;
	private String orderNo;
	private String payImage;
	private boolean isFirstUpdate = true;//用于判断当前订单是否是第一次更新凭证，默认为true
	
	@Override
	public Map<String, String> getRequestMap() {
		// Fields that were never set still go into the map, but with null values.
		Map<String, String> map = new HashMap<>();
		map.put("memberId", memberId);
		map.put("orderNo", orderNo);
		map.put("payImage", payImage);
		return map;
	}

	@Override
	public String getRequestUrl() {
		// The flag starts true, so a caller must call setIsFirstUpdate(false) before sending to
		// reach the repeat-upload endpoint.
		if (isFirstUpdate) {
			return Urls.UPDATE_ORDER_IMG;
		}
		else {
			return Urls.UPDATE_ORDER_IMG_AGAIN;
		}
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayImage(String payImage) {
		this.payImage = payImage;
	}

	public void setIsFirstUpdate(boolean isFirstUpdate) {
		this.isFirstUpdate = isFirstUpdate;
	}

}
