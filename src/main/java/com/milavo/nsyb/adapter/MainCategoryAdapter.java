/*
 * Shows each Category's name and marks whether it is selected by switching the row background
 * between a selected image and a normal image, based on mainIsSelected.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.data.dto.Category;

import java.util.List;

public class MainCategoryAdapter extends SimpleBaseAdapter<Category> {
	private Context context;
	public MainCategoryAdapter(Context context, List<Category> data) {
		super(context, data);
		this.context = context;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_main_category;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		TextView item_name = (TextView)holder.getView(R.id.tv_name);
		item_name.setText(data.get(position).getCateName());

		// Comparing with true gives the same result as the flag itself.
		boolean isSelected = true == data.get(position).isMainIsSelected();
		
		// Both branches set the background, so a recycled row never keeps the previous row's
		// highlight.
		if (isSelected) {
			convertView.setBackgroundResource(R.mipmap.icon_btn_selected);
		} else {
			convertView.setBackgroundResource(R.mipmap.icon_unselect_btn_normal);
		}
		return convertView;
	}
}
