/*
 * Builds fixed in-memory sample data: three orders, each holding its own fresh list of three
 * products with identical fields apart from id and order number.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.util.Log;

import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.ProductDetails;

import java.util.ArrayList;
import java.util.List;

public class DataUtil {

	public static List<OrderDetailsEntity> getORderDetailsList() {

		List<OrderDetailsEntity> detailsEntities = new ArrayList<OrderDetailsEntity>();
		for (int i = 0; i < 3; i++) {
			OrderDetailsEntity orderDetailsEntity = new OrderDetailsEntity();
			orderDetailsEntity.setBusinessId("485" + i);
			orderDetailsEntity.setBuyerName("农商友用户" + i);
			orderDetailsEntity.setCreateTime("2016-08-09");
			orderDetailsEntity.setMemberId("0");
			orderDetailsEntity.setOrderNo("56201600001162"+i);
			orderDetailsEntity.setShopName("我的店铺");
			orderDetailsEntity.setStatus("0");
			// Each order gets a new product list, so setting order numbers below does not touch
			// the other orders' products.
			List<ProductDetails> productDetailsList = getProductDetailsList();
			// Overwrites the per-product order number set in getProductDetailsList with this
			// order's number. For order i = 1, all three products carry the number ending in 1.
			for (ProductDetails product : productDetailsList) {
				product.setOrderNo("56201600001162" + i);
			}
			orderDetailsEntity.setProductDetails(productDetailsList);
			detailsEntities.add(orderDetailsEntity);

		}
		// Logs the count, always 3, at error level under the tag mess.
		Log.e("mess", "size==" + detailsEntities.size());
		return detailsEntities;
	}

	public static List<ProductDetails> getProductDetailsList() {

		List<ProductDetails> productDetails = new ArrayList<ProductDetails>();
		for (int i = 0; i < 3; i++) {
			ProductDetails entity = new ProductDetails();
			entity.setProductName("杨桃");
			entity.setFormatedPrice("12.33");
			entity.setImageUrl("http://10.17.1.174:8084/2016/3/15/9a67a26fcfed4179b2163c224a86d1b9200_200.jpg");
			entity.setNeedToPayAmount("61.65");
			entity.setOrderNo("56201600001162"+i);
			entity.setPrice(12.33f);
			entity.setProductId("4673"+i);
			entity.setPurQuantity("5");
			entity.setStatus("0");
			entity.setUnitName("公斤");
			productDetails.add(entity);

		}
		return productDetails;
	}

}
