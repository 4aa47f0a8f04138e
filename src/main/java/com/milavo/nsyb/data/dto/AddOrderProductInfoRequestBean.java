/*
 * Builds the request that attaches product lines to an order. orderNo and memberId go in as plain
 * values, and GsonUtil turns the product list into one string under jProductDetails. Products come
 * either as a ready list through setProducts, or from ProductDetailEntity items through
 * setProducts2, which copies the id, quantity and price into AddOrderProductInfo.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.convert.GsonUtil;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.entity.ProductDetailEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报价单下单接口
 * 创建订单的时候，传商品详情的数据
 */
public class AddOrderProductInfoRequestBean extends RequestBean{

    /** 下单后返回的订单号 */
    private String orderNo = "";
    /** 用户id */
    private String memberId = "";
    /** 购买商品的设置 */
    private List<AddOrderProductInfo> products = new ArrayList<AddOrderProductInfo>();

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put ("orderNo", orderNo);
        map.put ("memberId", memberId);
        // With no products set, this is the empty list created at construction. A list passed to
        // setProducts replaces it, and a null passed there reaches GsonUtil as null.
        String jProductDetails = GsonUtil.convertToString(products);
        map.put ("jProductDetails", jProductDetails);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.ADD_ORDER_GOOD_INFO;
    }

    public void setOrderNo (String orderNo) {
        this.orderNo = orderNo;
    }

    public void setMemberId (String memberId) {
        this.memberId = memberId;
    }

    public void setProducts (List<AddOrderProductInfo> products) {
        this.products = products;
    }

    public void setProducts2 (List<ProductDetailEntity> products) {
        // Appends to the current list rather than replacing it. Calling it twice sends every
        // product twice, and it adds to whatever list setProducts last installed.
        for (ProductDetailEntity product : products) {
            AddOrderProductInfo addProduct = new AddOrderProductInfo();
            addProduct.setProductId(product.getProductId());
            addProduct.setPurQuantity(product.getPurQuantity());
            addProduct.setPrice(product.getPrice());
            this.products.add(addProduct);
        }
    }

    /**
     * 下单商品的详情
     */
    @SuppressWarnings("unused")
    class AddOrderProductInfo {
        /** 商品ID */
        int productId;
        /** 数量/用户输入的数量 */
        double purQuantity;
        /** 单价/一般是来源中会有，下单之前可以改 */
        double price;
        public int getProductId () {
            return productId;
        }
        public void setProductId (int productId) {
            this.productId = productId;
        }
        public double getPurQuantity () {
            return purQuantity;
        }
        public void setPurQuantity (double purQuantity) {
            this.purQuantity = purQuantity;
        }
        public double getPrice () {
            return price;
        }
        public void setPrice (double price) {
            this.price = price;
        }
    }
}
