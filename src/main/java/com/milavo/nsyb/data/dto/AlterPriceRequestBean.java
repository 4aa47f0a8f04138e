/*
 * Request bean that sends a user id, a product id and a new unit price to the ALTER_SHOP_PRICE
 * endpoint.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改商品价格
 */
public class AlterPriceRequestBean extends RequestBean {

    /** 用户id */
    private String userId = "";
    /** 商品id */
    private String productId = "";
    /** 新单价 */
    private double price = 0;

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("productId", productId);
        // String.valueOf on a double always writes a decimal part: 12.5 gives "12.5", 10 gives
        // "10.0", an unset price sends "0.0", and 10000000 becomes "1.0E7".
        map.put("price", String.valueOf(price));
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.ALTER_SHOP_PRICE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
