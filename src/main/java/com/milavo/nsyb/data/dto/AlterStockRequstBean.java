/*
 * Request bean that sends a user id, a product id and a new stock count to the MODIFY_SHOP_STOCK
 * endpoint.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改商品库存
 */
public class AlterStockRequstBean extends RequestBean {

    /** 用户id */
    private String userId = "";
    /** 商品id */
    private String productId = "";
    /** 新库存 */
    private double stockCount = 0;

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("productId", productId);
        // The count is a double, so String.valueOf always adds a decimal part: 20 goes out as
        // "20.0" and an unset count as "0.0".
        map.put("stockCount", String.valueOf(stockCount));
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.MODIFY_SHOP_STOCK;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStockCount(double stockCount) {
        this.stockCount = stockCount;
    }
}
