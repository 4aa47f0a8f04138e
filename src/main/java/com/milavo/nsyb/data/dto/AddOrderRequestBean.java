/*
 * Builds the create-order request. Amounts and ids are turned into strings, channel is fixed at 1
 * and orderSource at "1", and each GoodsDTO product becomes a ProductDetailEntity. Gson turns that
 * list into JSON under jProductDetails, and the JSON is also kept in the jProductDetails field.
 */
package com.milavo.nsyb.data.dto;

import com.google.gson.Gson;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.entity.ProductDetailEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报价单下 总单的接口
 */
public class AddOrderRequestBean extends RequestBean{

    /** 采购商  */
	private String memberId = "";
	/** B商家ID  */
	private String businessId = "";
	/** 市场ID */
	private String marketId = "";
	/** 订单商品总额   */
    private double orderAmount;
	/** 实付金额   */
    private double payAmount;
    /** 渠道(1:app)   */
    private final int channel = 1;
    /** 订单来源  1:移动端下单   */
    private final String orderSource = "1";
    /** 报价单商品列表，提交时转换为json格式的商品详情 */
    private List<GoodsDTO.ProductListEntity> products;
    private String jProductDetails;

	@Override
	public Map<String, String> getRequestMap() {
		Map<String, String> map = new HashMap<>();
		// String.valueOf leaves these strings unchanged, but it turns a null given to a setter
		// into the text "null".
		map.put ("memberId", String.valueOf(memberId));
		map.put ("businessId", String.valueOf(businessId));
		map.put ("marketId", String.valueOf(marketId));
		// Doubles print with a decimal point, so 12.5 becomes "12.5" and 10 becomes "10.0".
		map.put ("orderAmount", String.valueOf(orderAmount));
		map.put ("payAmount", String.valueOf(payAmount));
		map.put ("channel", String.valueOf(channel));
		map.put ("orderSource", orderSource);
		List<ProductDetailEntity> productDetailses = new ArrayList<>();
		// Without a product list, the jProductDetails key is left out altogether.
		if (products != null) {
			for (GoodsDTO.ProductListEntity good : products) {
				ProductDetailEntity detail = new ProductDetailEntity();
                detail.setProductId(good.getProductId());
                detail.setProductName(good.getProductName());
                // The product price arrives as text, and parseDouble turns "3.20" into 3.2 for
                // both price and tradingPrice. A null price throws NullPointerException and
                // non-numeric text throws NumberFormatException, which stops the whole map build.
                detail.setPrice(Double.parseDouble(good.getPrice()));
                detail.setTradingPrice(Double.parseDouble(good.getPrice()));
                detail.setPurQuantity(good.getPurchaseQuantity());
				// totalMoney is copied as-is into needToPayAmount and is not recomputed here from
				// price and quantity.
				detail.setNeedToPayAmount(good.getTotalMoney());
				productDetailses.add(detail);
			}
			jProductDetails = new Gson().toJson(productDetailses);
			map.put("jProductDetails", jProductDetails);
		}
		return map;
	}

	@Override
	public String getRequestUrl() {
		return Urls.CREATE_ORDER_WITH_CLIENT;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public List<GoodsDTO.ProductListEntity> getProducts() {
        return products;
    }

    public void setProducts(List<GoodsDTO.ProductListEntity> products) {
        this.products = products;
    }
}
