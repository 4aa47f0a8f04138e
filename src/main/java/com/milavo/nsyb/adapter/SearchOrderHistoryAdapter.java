/*
 * Shows each history search keyword as one text row in the item_search_order_history layout.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;

import java.util.List;

/**
 * 搜索订单 历史搜索记录
 * 
 */
public class SearchOrderHistoryAdapter extends SimpleBaseAdapter<String> {

	public SearchOrderHistoryAdapter(Context context, List<String> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_search_order_history;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		TextView categoryTitle = (TextView)convertView.findViewById(R.id.category_item_title);
		// Reads the keyword straight from the inherited data list at this position.
		String searchKeyWords = data.get(position);
		categoryTitle.setText(searchKeyWords);
		return convertView;
	}

}
