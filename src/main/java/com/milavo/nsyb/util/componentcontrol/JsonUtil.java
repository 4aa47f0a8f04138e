/*
 * Serializes objects to JSON with Gson and round-trips purchase order entities: getList builds a
 * one-item sample list, and main prints its JSON and parses a two-element array back into
 * entities.
 */
package com.milavo.nsyb.util.componentcontrol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.entity.PurChaseOrderEntity;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

	public static String getJsonString(Object entity) {
		return new Gson().toJson(entity);

	}

	public static List<PurChaseOrderEntity> getList() {

		List<PurChaseOrderEntity> mLists = new ArrayList<PurChaseOrderEntity>();

		PurChaseOrderEntity mEntity = new PurChaseOrderEntity();
		mEntity.purQuantity = "4000.0";
		mEntity.price = "39.8";
		mEntity.productId = "60760";
		mLists.add(mEntity);
		return mLists;

	}

	public static void main(String[] args) {
		System.out.println(getJsonString(getList()));

		String jsonStr = "[{\"price\":\"39.8\",\"productId\":\"60760\",\"purQuantity\":\"4000.0\"},{\"price\":\"36.0\",\"productId\":\"60770\",\"purQuantity\":\"2000.0\"}]";
		Gson gson = new Gson();

		// The anonymous TypeToken subclass keeps the List element type at runtime, so Gson builds
		// PurChaseOrderEntity objects rather than generic maps.
		List<PurChaseOrderEntity> list = gson.fromJson(jsonStr, new TypeToken<List<PurChaseOrderEntity>>() {
		}.getType());
		System.out.println("productId=" + list.get(0).productId);

	}
}
