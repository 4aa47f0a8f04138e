/*
 * Lists product categories by showing each ProductDTO's category name. The one-argument
 * constructor uses the default goods-type layout; the other takes a list and a layout id.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.ProductDTO;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;

import java.util.List;

public class GoodsTypeAdapter extends CommonAdapter<ProductDTO> {

	public GoodsTypeAdapter(Context context, List<ProductDTO> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	public GoodsTypeAdapter(Context mContext) {
		super(mContext, R.layout.item_goods_type);
	}

	@Override
	public void convert(ViewHolder holder, ProductDTO entity) {
		holder.setText(R.id.tv_type_name, entity.getCateName());
	}
}
