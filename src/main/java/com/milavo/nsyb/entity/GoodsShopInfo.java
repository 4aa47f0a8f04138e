/*
 * Adds a String marketId, with getter and setter, to ShopsInfo.
 */
package com.milavo.nsyb.entity;

public class GoodsShopInfo extends ShopsInfo{

	private String marketId;

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}
	
}
