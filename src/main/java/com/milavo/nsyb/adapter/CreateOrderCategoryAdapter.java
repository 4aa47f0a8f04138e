/*
 * Shows each product category as its name followed by the number of products it holds, in a list
 * backed by SimpleBaseAdapter.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.GoodsDTO;

import java.util.List;

/**
 * 商品分类适配器
 */
public class CreateOrderCategoryAdapter extends SimpleBaseAdapter<GoodsDTO> {

	public CreateOrderCategoryAdapter(Context context, List<GoodsDTO> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_create_order_category;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		// Finds the title directly on convertView and does not go through the holder.
		TextView categoryTitle = (TextView) convertView.findViewById(R.id.category_item_title);

		GoodsDTO categoryEntity = data.get(position); 
		// Builds "name(count)" from the category's product list. A category with 3 products named
		// Fruit shows "Fruit(3)".
		categoryTitle.setText(categoryEntity.getCateName() + "(" + categoryEntity.getProductList().size() + ")");
		return convertView;
	}

}
