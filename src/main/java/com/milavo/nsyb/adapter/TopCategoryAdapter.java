/*
 * Shows each Category's name in an item_top_category row, taking the item from the inherited data
 * list by position.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.data.dto.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级商品分类列表适配器，每行显示分类名称
 */
public class TopCategoryAdapter extends SimpleBaseAdapter<Category> {

	public TopCategoryAdapter(Context context, List<Category> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_top_category;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		TextView tv_cate_name = holder.getView(R.id.tv_cate_name);
		tv_cate_name.setText(data.get(position).getCateName());
		return convertView;
	}

	/**
	 * 替换全部分类并刷新
	 */
	public void setData(List<Category> list) {
		// Same effect as the inherited setData: null gives an empty list, otherwise the given list
		// is kept by reference and the view refreshes.
		data = list == null ? new ArrayList<Category>() : list;
		notifyDataSetChanged();
	}
}
